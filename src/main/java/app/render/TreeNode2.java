/*
 * A FlagNode subtype tied to a StructuredDocumentTag owner. Its kind comes from the owner's type
 * code, and it is active only for kind 1 when the owner's type data is dirty. It is always hidden,
 * reports no children, uses index as its minimum width, and exposes as partner the node stored by
 * onChildAdded.
 */
package app.render;

public class TreeNode2 extends FlagNode {

    public int rank;
    public TreeNode2 parent3;
    public int index;
    public StructuredDocumentTag owner;

    public TreeNode2(StructuredDocumentTag sdt) {
        this.owner = sdt;
    }

    @Override
    public final boolean isActive() {
        // The kind check runs first, so the cast to CopyableState5 happens only for type code 13.
        return (this.getKind() == 1) && ((CopyableState5) this.owner.typeData).dirty;
    }

    public final int getKind() {
        // Codes 11 and 12 map to 0, 13 maps to 1, 4 and 5 map to 2, and anything else maps to 255.
        switch (this.owner.getTypeCode()) {
            case 11:
            case 12:
                return 0;
            case 13:
                return 1;
            case 4:
            case 5:
                return 2;
            default:
                return 255;
        }
    }

    @Override
    public final boolean isHidden() {
        return true;
    }

    @Override
    public final int getMinWidth() {
        return this.index;
    }

    @Override
    public final int getChildCount() {
        return 0;
    }

    @Override
    public final void onChildAdded(Span3 node) {
        // The added node must be a TreeNode2 or the cast throws ClassCastException.
        this.parent3 = (TreeNode2) node;
    }

    @Override
    public final Span3 getPartner() {
        return this.parent3;
    }

    @Override
    public final Span3 copyNode() {
        // The copy shares the same owner; this method itself sets only index before calling
        // copyPropertiesTo.
        TreeNode2 copy = new TreeNode2(this.owner);
        copy.index = index;
        this.copyPropertiesTo(copy);
        return copy;
    }
}
