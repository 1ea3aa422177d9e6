/*
 * Floating layout node that holds a copy of a registered story for one side of a PageNode, tagged
 * with a kind code and tied back to that node through owner4. initializeStyle is the entry point:
 * when the page node has no child on a side, it picks a kind from the row's settings, copies the
 * matching story into a new FormatSection, puts the story's inline layout on the node and runs its
 * layout.
 */
package app.render;

public final class FormatSection extends AbstractLayoutNode
{
    public PageNode owner4;
    public int kind;
    
    public FormatSection(final FrameContext documentLayout, final int aKind) {
        super(documentLayout);
        this.kind = aKind;
    }
    
    @Override
    public final int getElementKind() {
        return this.kind;
    }
    
    /**
     * Returns four values in a fixed order: left top, left getHeight2, right top, right
     * getHeight2; Integer.MIN_VALUE is used for both values of a side with no child.
     */
    public static int[] getBoundaryIndexes(final PageNode owner) {
        final int[] indexes = new int[4];
        final LayoutNode leftChild = owner.leftChild;
        indexes[0] = (leftChild == null) ? Integer.MIN_VALUE : leftChild.top;
        final ParentNode2 leftParent = owner.leftChild;
        indexes[1] = (leftParent == null) ? Integer.MIN_VALUE : leftParent.getHeight2();
        final LayoutNode rightChild = owner.rightChild;
        indexes[2] = (rightChild == null) ? Integer.MIN_VALUE : rightChild.top;
        final ParentNode2 rightParent = owner.rightChild;
        indexes[3] = (rightParent == null) ? Integer.MIN_VALUE : rightParent.getHeight2();
        return indexes;
    }
    
    @Override
    public final boolean isFloating() {
        return true;
    }
    
    /**
     * True exactly for the three kinds initializeStyle picks when left is true (7, 10, 6); the
     * right-side kinds 9, 11 and 8 give false.
     */
    public final boolean isSpecialKind() {
        final int kind = this.kind;
        switch (kind) {
            case 10:
            case 6:
            case 7: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    public final PageGridRow getRow() {
        final LayoutNode owner = this.owner4;
        if (owner == null) {
            return null;
        }
        return (PageGridRow)owner.parent;
    }
    
    /**
     * Reaches two levels down through the wrapper child; a null firstChild throws
     * NullPointerException.
     */
    @Override
    public final LayoutNode getFirstChild() {
        return this.firstChild.getFirstChild();
    }
    
    @Override
    public final LayoutNode getLastChild() {
        return this.lastChild.getLastChild();
    }
    
    @Override
    public final void onFirstNodeChanged(final LayoutNode layoutPart) {
    }
    
    @Override
    public final void onLastNodeChanged(final LayoutNode layoutPart) {
    }
    
    @Override
    public final ParentNode2 getAdapter(final LayoutNode part) {
        throw new IllegalStateException();
    }
    
    /**
     * Returns whether the side ends up with an inline layout; an existing one is kept, a missing
     * one is looked up and set on the node, possibly as null.
     */
    public static boolean initializeStyle(final PageNode node, final boolean left) {
        InlineLayout layout = left ? node.leftChild : node.rightChild;
        if (layout == null) {
            int kind = left ? 7 : 9;
            final PageGridRow row = (PageGridRow)node.parent;
            // The page-break case is checked first, so it wins over even/odd settings; otherwise a
            // non-rightward node under evenAndOddHeaders gets 6 or 8, and the rest keep 7 or 9.
            if (((LayoutParams)row.style).pageBreakBefore && node == (LayoutNode)row.leadingCell.getParent2()) {
                kind = left ? 10 : 11;
            }
            else if (row.getContext().getDocument().settings.evenAndOddHeaders && !node.isRightward()) {
                kind = left ? 6 : 8;
            }
            final FormatSection source = StoryRegistry.findStory((PageGridRow)node.parent, kind, true);
            FormatSection section = null;
            if (source != null) {
                // Work on a copy so the registered story stays untouched
                final FormatSection target = new FormatSection(node.getContext(), kind);
                ChartWriter.copyTree(source, target);
                target.owner4 = node;
                section = target;
            }
            if (section != null) {
                // The copy's first child is a wrapper; its own first child is the inline layout
                // set on the node.
                layout = (InlineLayout)section.firstChild.getFirstChild();
            }
            if (left) {
                node.setLeftChild(layout);
            }
            else {
                node.setRightChild(layout);
            }
        }
        if (layout == null) {
            return false;
        }
        if (layout.laidOut) {
            return true;
        }
        layout.getLocalResult().runLayoutLoop();
        return true;
    }
}
