package app.render;

public final class FlowBoxNode extends ContainerNode {

    public LayoutNode firstChild3;
    public LayoutNode lastChild3;
    public boolean dirty2;

    @Override
    public final ParentNode2 getAdapter(LayoutNode g) {
        LayoutNode node;
        LayoutNode5 parent;

        g.getOwner();
        // Parts with flags 8 are resolved by the parent's adapter. The parent must be a
        // TableLayoutBox or the cast fails.
        if (8 == g.getFlags()) {
            // Delegate to the adapter of the parent node.
            TableLayoutBox parentNode = (TableLayoutBox) this.parent;
            return parentNode.getAdapter(g);
        }

        // Add the first child node immediately.
        LayoutNode first = firstChild3;
        // An empty box gets a BlockLayoutNode inserted. The value returned below is read from
        // firstChild3 after the insert.
        if (first == null) {
            insertNode(null, null, new BlockLayoutNode(), true);
        } else {
            // If the first and the last child are the same node, return it.
            if (first == lastChild3) {
                return (ParentNode2) first;
            }

            // When g has a next sibling and a later child with content exists, that child's parent
            // is the adapter.
            node = g.getOwner().findNextChildWithContent(g);
            if (g.prevSibling != null && node != null) {
                return node.getParent2();
            }

            parent = g.getOwner().parent;
        }

        return (ParentNode2) firstChild3;
    }

    /** Creates a new node with the same style. */
    @Override
    public final LayoutNode5 getPrimaryChild() {
        LayoutNode5 copy = new FlowBoxNode();
        copy.setStyle(style);
        return copy;
    }

    /** Get the node at the specified depth. */
    public final RowLayoutBox getChildAt(int depth) {
        // Depth is measured from this box's shadowLevel. A depth above it gives null.
        depth -= ((RenderProperties) style).shadowLevel;
        if (depth < 0) {
            return null;
        }

        // Each group uses up its topOffset, and the group where the remaining depth goes negative
        // is returned. With shadowLevel 1, depth 5 and offsets 2, 3: 4, then 2, then -1, so the
        // second group is returned. A group without a leftChild ends the walk and is never
        // returned.
        RowLayoutBox group = (RowLayoutBox) firstChild;
        while (group != null) {
            RowLayoutBox next = (RowLayoutBox) group.leftChild;
            if (next == null) {
                break;
            }

            int dist = ((PositionInfo) group.style).topOffset;
            depth -= dist;
            if (depth < 0) {
                return group;
            }

            group = next;
        }

        // Resulting group was not found.
        return null;
    }

    /**
     * A row is split when it has been broken across more than one part (see LayoutNode.splitHere).
     */
    public final boolean isSplit() {
        return firstChild3 != null && firstChild3 != lastChild3;
    }

    /**
     * The layout result the row reports to, as getLocalResult finds it. LayoutOrderKey calls it
     * and drops the value, as LayoutNode.refresh is called: the call only checks that the row is
     * there.
     */
    public final AbstractLayoutNode update() {
        return getLocalResult();
    }

    @Override
    public final void onLastNodeChanged(LayoutNode content) {
        // These callbacks keep firstChild3 and lastChild3 in step with the node list.
        lastChild3 = content;
    }

    @Override
    public final void onFirstNodeChanged(LayoutNode content) {
        firstChild3 = content;
    }

    @Override
    public final LayoutNode getFirstChild() {
        return firstChild3;
    }

    @Override
    public final int getLayoutType() {
        return 8;
    }

    @Override
    public final LayoutNode getLastChild() {
        return lastChild3;
    }
}
