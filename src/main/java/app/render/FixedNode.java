/*
 * Layout node that disallows breaking, reports element kind 4 and builds block copies through
 * buildNestedBlock.
 */
package app.render;

public final class FixedNode extends AbstractLayoutNode {
    public FixedNode(FrameContext document) {
        super(document);
    }

    @Override
    public FloaterTextNode buildBlockCopy(BreakElement flow) {
        return buildNestedBlock(flow);
    }

    @Override
    public boolean allowsBreak() {
        return false;
    }

    @Override
    public int getElementKind() {
        return 4;
    }

    /**
     * Children are taken one level down, from the first child's first child and the last child's
     * last child, so firstChild and lastChild must both be non-null.
     */
    @Override
    public LayoutNode getFirstChild() {
        return this.firstChild.getFirstChild();
    }

    @Override
    public LayoutNode getLastChild() {
        return this.lastChild.getLastChild();
    }
}
