/*
 * A document node of type 29 that accepts only children of node type 30. Layout creation is
 * delegated to its attached Document2 and gives null when none is attached, and it has no printer.
 * It always reports itself as not ready. Its pre- and post-visit hooks dispatch to
 * visitSheetObjectPre and visitSheetObjectPost. Clones drop options and document, so a copy starts
 * unattached.
 */
package app.render;

public class SheetObject extends Document3<NamedEntry>
{
    public ItemList6 options;
    public Document2 document;

    @Override
    public final Node2 cloneNode(final boolean deep, final PairVisitor visitor) {
        // Whether the clone is deep or shallow, the copy drops both references and must be
        // attached again before it can create a layout.
        final SheetObject sheetObject = (SheetObject)super.cloneNode(deep, visitor);
        sheetObject.options = null;
        sheetObject.document = null;
        return sheetObject;
    }

    @Override
    public final FontResolver createLayout() {
        if (this.document != null) {
            return this.document.createLayout();
        }
        return null;
    }

    @Override
    public final TextStyleSet createPrinter() {
        return null;
    }

    @Override
    public final boolean canAcceptChild(final Node2 x) {
        // Only node type 30 is allowed as a child; any other type is refused.
        return x.getNodeType() == 30;
    }

    @Override
    public final int acceptVisitorResult(final NodeVisitor4 w) {
        return w.visitSheetObjectPre(this);
    }

    @Override
    public final int visitAction(final NodeVisitor4 w) {
        return w.visitSheetObjectPost(this);
    }

    /**
     * Visits the node's start hook, its children and then its end hook.
     */
    @Override
    public boolean accept(final NodeVisitor4 w) {
        return acceptVisitor(w);
    }

    @Override
    public final void beforeLayout() {
    }

    @Override
    public final void afterLayout() {
    }

    @Override
    public int getNodeType() {
        return 29;
    }

    @Override
    public final boolean isReady() {
        return false;
    }
}
