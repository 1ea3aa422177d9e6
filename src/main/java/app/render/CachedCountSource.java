package app.render;

public final class CachedCountSource extends LayoutNode2 {
    /**
     * The measured height, kept once computeHeight gives a positive one.
     */
    public int cachedHeight;

    /**
     * The height the content needs: the lowest bottom among the children plus the inset below
     * (getLeftInset, as getBottomLimit reads it); 0 for an empty box. Children are chained from
     * firstChild through nextSibling, which links to the child after.
     */
    public final int computeHeight() {
        if (this.firstChild == null) {
            return 0;
        }
        int bottom = 0;
        for (LayoutNode child = this.firstChild; child != null; child = child.nextSibling) {
            bottom = Math.max(bottom, child.getBottom());
        }
        return bottom + this.getLeftInset();
    }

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
