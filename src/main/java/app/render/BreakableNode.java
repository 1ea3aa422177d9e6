/*
 * Layout node that keeps its own first and last child in startEdge and endEdge, updated through
 * the onFirstNodeChanged and onLastNodeChanged callbacks and returned by getFirstChild and
 * getLastChild. Subclasses supply findChild and layoutChildren, and findBoundaryChildren uses
 * findChild to locate the nearest child around a node.
 */
package app.render;

public abstract class BreakableNode extends AbstractLayoutNode {
    public LayoutNode startEdge;
    public LayoutNode endEdge;

    public BreakableNode(FrameContext document) {
        super(document);
    }

    public abstract PositionedNode findChild(Node4 node, boolean z);

    @Override
    public final LayoutNode getFirstChild() {
        return this.startEdge;
    }

    @Override
    public final LayoutNode getLastChild() {
        return this.endEdge;
    }

    @Override
    public final void onFirstNodeChanged(LayoutNode newFirst) {
        this.startEdge = newFirst;
    }

    @Override
    public final void onLastNodeChanged(LayoutNode newLast) {
        this.endEdge = newLast;
    }

    @Override
    public final FloaterTextNode buildBlockCopy(BreakElement flow) {
        return buildNestedBlock(flow);
    }

    @Override
    public final ParentNode2 getAdapter(LayoutNode next) {
        // getAdapter is not supported by this node type and always throws.
        throw new IllegalStateException();
    }

    public abstract void layoutChildren(Node4 node);

    /**
     * Walks backwards through findPrevEdge until findChild returns a child; only if none is found
     * does it walk forwards through findNextEdge. At most one slot is filled: boundary[0] for a
     * preceding child, boundary[1] for a following one, and both stay null when neither direction
     * finds one.
     */
    public final PositionedNode[] findBoundaryChildren(Node4 node) {
        PositionedNode[] boundary = new PositionedNode[2];
        Node4 node2 = node.findPrevEdge();
        PositionedNode child = null;
        while (child == null && node2 != null) {
            child = findChild(node2, false);
            node2 = node2.findPrevEdge();
        }
        boundary[0] = child;
        if (boundary[0] == null) {
            node2 = node.findNextEdge();
            while (child == null && node2 != null) {
                child = findChild(node2, false);
                node2 = node2.findNextEdge();
            }
            boundary[1] = child;
        }
        return boundary;
    }
}
