package app.core;

/**
 * A LineBox whose getFlags always returns zero.
 */
public final class FixedFlagStream extends LineBox {

    @Override
    public final int getFlags() {
        return 0;
    }
}
