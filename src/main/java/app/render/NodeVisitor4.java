/*
 * Declares one int-returning hook per node kind, plus a non-negative depth counter that subclasses
 * can raise and lower while walking nested content. Hooks come mostly in start and end pairs
 * sharing a parameter type, and only the tabbed-text hook forwards to another hook instead of
 * returning a constant.
 */
package app.render;

/**
 * Base visitor in which every hook returns 0, so a subclass overrides only the node kinds it
 * handles. Most node kinds have separate start and end hooks (Start/End or Pre/Post).
 */
public abstract class NodeVisitor4 {

    /**
     * Nesting level kept by the visitor; increaseDepth() and decreaseDepth() are the only methods
     * here that change it, and the latter keeps it from going below 0.
     */
    public int depth;

    /**
     * Enter and leave hooks for typed elements form a pair, as do those for level nodes below.
     */
    public int enterTypedElement(TypedElement el) {
        return 0;
    }

    public int enterLevelNode(LevelNode el) {
        return 0;
    }

    /**
     * True while at least one increaseDepth() has not been matched by a decreaseDepth().
     */
    public final boolean hasDepth() {
        return this.depth > 0;
    }

    public int leaveTypedElement(TypedElement el) {
        return 0;
    }

    public final void increaseDepth() {
        ++this.depth;
    }

    public int leaveLevelNode(LevelNode el) {
        return 0;
    }

    /**
     * Extra decreases at depth 0 are ignored, so unbalanced leave calls cannot make hasDepth()
     * misreport later.
     */
    public final void decreaseDepth() {
        if (this.depth > 0) {
            --this.depth;
        }

    }

    /**
     * Tabbed text is handed to visitCharacterSymbol(), so a subclass that handles only character
     * symbols also receives these nodes unless it overrides this method.
     */
    public int visitTabbedText(TabbedTextVisitor node) {
        return this.visitCharacterSymbol(node);
    }

    public int visitTableCellStart(TableCellNode node) {
        return 0;
    }

    public int visitTableCellEnd(TableCellNode node) {
        return 0;
    }

    public int visitNamedElement(NamedElement node) {
        return 0;
    }

    public int visitNamedNode(NamedNode node) {
        return 0;
    }

    public int visitNamedEntry(NamedEntry node) {
        return 0;
    }

    public int visitCellStart(CellRef node) {
        return 0;
    }

    public int visitCellEnd(CellRef node) {
        return 0;
    }

    public int visitCommentStart(AuthorInfo node) {
        return 0;
    }

    /**
     * Unlike the other pairs, comment range start and end take different parameter types, so an
     * override of one does not cover the other's node kind.
     */
    public int visitCommentRangeEnd(TextMetrics node) {
        return 0;
    }

    public int visitCommentRangeStart(StyleIntNode node) {
        return 0;
    }

    public int visitCommentEnd(AuthorInfo node) {
        return 0;
    }

    public int visitDocumentStart(Document2 node) {
        return 0;
    }

    public int visitDocumentEnd(Document2 node) {
        return 0;
    }

    public int visitNumberedElement(NumberedElement node) {
        return 0;
    }

    public int visitColumnInfo(ColumnInfo node) {
        return 0;
    }

    public int visitFlaggedNode(FlaggedNode node) {
        return 0;
    }

    public int visitStyledNode(StyledNode node) {
        return 0;
    }

    public int visitFormFieldNode(FormFieldNode node) {
        return 0;
    }

    public int visitFootnoteStart(Footnote node) {
        return 0;
    }

    public int visitFootnoteEnd(Footnote node) {
        return 0;
    }

    /**
     * Separate from visitFormFieldNode(), which takes a FormFieldNode; a subclass handling both
     * kinds must override both.
     */
    public int visitFormControl(FormField node) {
        return 0;
    }

    public int visitSheetObjectPre(SheetObject node) {
        return 0;
    }

    public int visitSheetObjectPost(SheetObject node) {
        return 0;
    }

    public int visitAnchorPre(Anchor2 node) {
        return 0;
    }

    public int visitAnchorPost(Anchor2 node) {
        return 0;
    }

    public int visitModeBoxPre(ModeBox node) {
        return 0;
    }

    public int visitModeBoxPost(ModeBox node) {
        return 0;
    }

    public int visitOfficeMathStart(MathBlock node) {
        return 0;
    }

    public int visitOfficeMathEnd(MathBlock node) {
        return 0;
    }

    public int visitStyledBoxPre(StyledBox node) {
        return 0;
    }

    public int visitStyledBoxPost(StyledBox node) {
        return 0;
    }

    public int visitRowStart(RowNode node) {
        return 0;
    }

    public int visitRowEnd(RowNode node) {
        return 0;
    }

    public int visitTextSpan(TextSpan node) {
        return 0;
    }

    public int visitStyleNodePre(StyleNode node) {
        return 0;
    }

    public int visitStyleNodePost(StyleNode node) {
        return 0;
    }

    public int visitShapeStart(PictureShape2 node) {
        return 0;
    }

    public int visitShapeEnd(PictureShape2 node) {
        return 0;
    }

    public int visitSmartTagStart(NamespacedElement node) {
        return 0;
    }

    public int visitSmartTagEnd(NamespacedElement node) {
        return 0;
    }

    public int visitCharacterSymbol(CharacterSymbol node) {
        return 0;
    }

    public int visitStructuredDocumentTagStart(StructuredDocumentTag node) {
        return 0;
    }

    public int visitStructuredDocumentTagEnd(StructuredDocumentTag node) {
        return 0;
    }

    public int visitFileReference(FileReference node) {
        return 0;
    }

    public int visitTableStart(Table node) {
        return 0;
    }

    public int visitTableEnd(Table node) {
        return 0;
    }

}
