package app.render;

public final class TextFrameNode extends PositionedNode {
    @Override
    public final int getWidth() {
        return this.getNode().getWidth();
    }

    @Override
    public final int getAlternateIndex() {
        return 15;
    }

    /**
     * Uses the bottom of the top edge, unless there is no edge or the host's shadeColor is 1; then
     * the content height is used.
     */
    @Override
    public final int getTop() {
        Node4 node = (Node4) this.getNode();
        LayoutNode edge = node.topEdge;

        if (edge != null && ((LayoutParams)((PageGridRow)node.parent).style).shadeColor != 1) {
            return edge.getBottom();
        } else {
            return node.getContentHeight();
        }
    }

    @Override
    public final int getDefaultIndex() {
        return 14;
    }

    @Override
    public final int getLeft2() {
        return 0;
    }

    @Override
    public final int getFlags() {
        return 512;
    }

    @Override
    public final boolean isAlternateLayout() {
        // False without an alternate; otherwise true only when both hosts return the same style
        // object, compared by reference.
        return (ParentNode2) this.alternate == null ? false : this.getNode().host.getStyle() == ((ParentNode2) this.alternate).getNode().host.getStyle();
    }

    @Override
    public final ParentNode2 splitHere() {
        Node4 node = (Node4) this.getNode();
        LayoutParams metrics = (LayoutParams)((PageGridRow)node.parent).style;

        Node4 nextEdge = node.findNextEdge();
        // Splits at this node when it is at its start, or when it has no previous sibling, a zero
        // rule width and is not hidden; otherwise it moves to the next edge.
        Node4 split = ((metrics.ruleWidth == 0 && (Node4) node.prevSibling == null && !metrics.isHidden) || node.isAtStart()) ?
                (Node4) node.splitHere() : nextEdge;

        return ((BreakableNode) this.parent).findChild(split, true);
    }
}
