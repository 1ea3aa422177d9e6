package app.render;

/**
 * Width operation with a constant size of 8 that always reports itself as fixed.
 */
public final class FixedWidthOp extends WidthOp
{

    @Override
    public final int size() {
        return 8;
    }

    @Override
    public final boolean isFixed() {
        return true;
    }
}
