/*
 * A layout node for one indexed part that keeps its first and last child in fields set by the
 * node-changed callbacks, never allows a break, and reports its index as its element kind.
 */
package app.render;

public final class FlowPart extends AbstractLayoutNode {
    public LayoutNode last;
    public int index;
    public LayoutNode first;
    /**
     * The container the part's story is laid out in, once its story has made one (see
     * PartResolver).
     */
    public ParentNode2 content;

    public FlowPart(FrameContext ctx, int index) {
        super(ctx);
        this.index = index;
    }

    @Override
    public final void onLastNodeChanged(LayoutNode newLast) {
        this.last = newLast;
    }

    @Override
    public final boolean allowsBreak() {
        return false;
    }

    @Override
    public final LayoutNode getFirstChild() {
        return this.first;
    }

    @Override
    public final LayoutNode getLastChild() {
        return this.last;
    }

    @Override
    public final void onFirstNodeChanged(LayoutNode newFirst) {
        this.first = newFirst;
    }

    @Override
    public final FloaterTextNode buildBlockCopy(BreakElement hostLine) {
        // Block copies are built by the inherited buildNestedBlock for the host line.
        return buildNestedBlock(hostLine);
    }

    @Override
    public final int getElementKind() {
        return this.index;
    }
}
