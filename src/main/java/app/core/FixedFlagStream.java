package app.core;

/**
 * A LineBox of ordinary text: its kind (getCount) is always zero.
 */
public final class FixedFlagStream extends LineBox {

    @Override
    public final int getCount() {
        return 0;
    }
}
