/*
 * Finds the block layout node that follows a given one and moves on into later layout when there
 * is no sibling. findContainer starts from f; when f is null it starts from the first child of the
 * top edge of the block's kind-2 story part. When there is no such part, it searches the cells of
 * a page-breaking row for a footnote span instead. From a start it returns the next sibling, then
 * a previous sibling with the same parent, and then the first block inside the next footnote span
 * found from the story owner's kind-2 ancestor.
 */
package app.render;

public final class StartBoxLayout extends StoryNavigator {
    @Override
    public final LayoutNode5 getPrimaryChild() {
        return new StartBoxLayout();
    }

    public static AbstractBlock findContainer(BlockLayoutNode f, Node4 block) {
        block.validate();
        if (f == null) {
            Node4 kMBlock = StoryNavigator.findStoryPart(block, 2);
            if (kMBlock == null) {
                PageGridRow row = (PageGridRow) block.parent;
                // Without a story part, only a row that needs a page break is searched. Cells are
                // walked from leadingCell up to and including block's own cell, and null is
                // returned if no span turns up.
                if (row.needsPageBreak()) {
                    for (Node4 blk = row.leadingCell; blk != null; blk = (Node4) blk.nextSibling) {
                        FootnoteSpan node = NodeSearch.findNode(blk.firstChild, true, 2, null);
                        if (node != null) {
                            if (!Node4.isTerminalChain(node)) {
                                return null;
                            }
                            LayoutNode5 layout = node.getBackground().firstChild;
                            // Type 4 is unwrapped through the table box and its flow box, and type
                            // 32 yields the floater's start marker; any other type throws.
                            switch (layout.getLayoutType()) {
                                case 4:
                                    return (BlockLayoutNode) ((FlowBoxNode) ((TableLayoutBox) layout).firstChild).firstChild3;
                                case 32:
                                    return ((FloaterTextNode) layout).startMarker;
                                default:
                                    throw new IllegalStateException();
                            }
                        } else if (blk == block) {
                            break;
                        }
                    }
                    return null;
                }
                return null;
            }
            f = (BlockLayoutNode) kMBlock.topEdge.firstChild;
        }
        LayoutNode start = f.nextSibling;
        if (start != null) {
            return (BlockLayoutNode) start;
        }
        AbstractBlock prev = f.getPrevSibling2();
        if (prev == null || prev.parent != f.parent) {
            LayoutNode owner = StoryNavigator.getStoryOwner(f);
            LayoutNode root = owner.findAncestor(2);
            FootnoteSpan first;
            // After a miss, owner becomes null, so later passes search from each following root's
            // first child. The walk returns null when the siblings run out or when it reaches
            // block's next sibling.
            while (true) {
                Node4 root2 = (Node4) root;
                if (root2 == null || root2 == ((Node4) block.nextSibling)) {
                    return null;
                }
                if (owner == null) {
                    owner = root2.firstChild;
                }
                first = NodeSearch.findNode(owner, true, 2, null);
                owner = first;
                if (owner != null) {
                    break;
                }
                root = root2.nextSibling;
            }
            if (!Node4.isTerminalChain(owner)) {
                return null;
            }
            LayoutNode5 cell = first.getBackground().firstChild;
            // A type-4 cell is unwrapped to its flow box before its first child is returned.
            if (cell.getLayoutType() == 4) {
                cell = (FlowBoxNode) ((TableLayoutBox) cell).firstChild;
            }
            return (BlockLayoutNode) cell.getFirstChild();
        }
        return prev;
    }
}
