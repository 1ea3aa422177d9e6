package app.render;

public final class CachedCountSource extends LayoutNode2 {

    @Override
    public final int getFlags() {
        return 8192;
    }

    @Override
    public final int getHeight2() {
        // A result of zero or less is not cached, so computeHeight runs again on the next call.
        return (cachedHeight > 0) ? cachedHeight : (cachedHeight = computeHeight());
    }
}
