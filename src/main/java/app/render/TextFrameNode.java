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
     * Uses the bottom of the footnote separator (top edge) when the section's footnotes stand
     * beneath the text; without one, or with footnotes at the page bottom, the content height.
     */
    @Override
    public final int getTop() {
        Node4 node = this.getNode();
        LayoutNode edge = node.topEdge;

        if (edge != null && ((LayoutParams)((PageGridRow)node.parent).style).footnotePosition != 1) {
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
        // The continuation separator stands where the column before also ends in endnotes of the
        // same section: both columns' rows share one layout style object.
        Node4 previous = this.getNode().findPrevEdge();
        return previous == null || previous.bottomEdge == null ? false : ((PageGridRow) this.getNode().parent).style == ((PageGridRow) previous.parent).style;
    }

    @Override
    public final ParentNode2 splitHere() {
        Node4 node = this.getNode();
        LayoutParams metrics = (LayoutParams)((PageGridRow)node.parent).style;

        Node4 nextEdge = node.findNextEdge();
        // Splits at this node when it is at its start, or when it is the section's last column
        // (no column follows) and the section keeps its endnotes at its own end; otherwise it moves
        // to the next edge.
        Node4 split = ((metrics.endnotePosition == 0 && (Node4) node.nextSibling == null && !metrics.suppressEndnotes) || node.isAtStart()) ?
                (Node4) node.splitHere() : nextEdge;

        return ((BreakableNode) this.parent).findChild(split, true);
    }
}
