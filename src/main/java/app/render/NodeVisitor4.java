package app.render;

/**
 * Base visitor in which every hook returns 0, so a subclass overrides only the node kinds it
 * handles. Most node kinds have separate Pre and Post hooks.
 */
public abstract class NodeVisitor4 {

    /**
     * Changed only through increaseDepth and decreaseDepth. hasDepth is true while it is above
     * zero.
     */
    public int depth;

    /**
     * Enter and leave hooks are separate, so overriding one leaves its counterpart returning 0.
     */
    public int enterTypedElement(TypedElement el) {
        return 0;
    }

    public int enterLevelNode(LevelNode el) {
        return 0;
    }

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
     * Depth never goes below zero. Extra decreases are ignored, so hasDepth stays false after
     * unbalanced leaves.
     */
    public final void decreaseDepth() {
        if (this.depth > 0) {
            --this.depth;
        }

    }

    /**
     * Tabbed text falls back to the character-symbol hook. A subclass that overrides only
     * visitCharacterSymbol therefore also handles tabbed text, unless it overrides this method
     * too.
     */
    public int visitTabbedText(TabbedTextVisitor node) {
        return this.visitCharacterSymbol(node);
    }

    public int visitTableCellPre(TableCellNode node) {
        return 0;
    }

    public int visitTableCellPost(TableCellNode node) {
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

    public int visitRtfWordHandlerPre(CellRef node) {
        return 0;
    }

    public int visitRtfWordHandlerPost(CellRef node) {
        return 0;
    }

    public int visitAuthorInfoPre(AuthorInfo node) {
        return 0;
    }

    public int visitTextMetrics(TextMetrics node) {
        return 0;
    }

    public int visitStyleInt(StyleIntNode node) {
        return 0;
    }

    public int visitAuthorInfoPost(AuthorInfo node) {
        return 0;
    }

    public int visitDocumentPre(Document2 node) {
        return 0;
    }

    public int visitDocumentPost(Document2 node) {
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

    public int visitFormField(FormFieldNode node) {
        return 0;
    }

    public int visitFootnotePre(Footnote node) {
        return 0;
    }

    public int visitFootnotePost(Footnote node) {
        return 0;
    }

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

    public int visitMathBlockPre(MathBlock node) {
        return 0;
    }

    public int visitMathBlockPost(MathBlock node) {
        return 0;
    }

    public int visitStyledBoxPre(StyledBox node) {
        return 0;
    }

    public int visitStyledBoxPost(StyledBox node) {
        return 0;
    }

    public int visitPlayerSpritePre(RowNode node) {
        return 0;
    }

    public int visitPlayerSpritePost(RowNode node) {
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

    public int visitPicturePre(PictureShape2 node) {
        return 0;
    }

    public int visitPicturePost(PictureShape2 node) {
        return 0;
    }

    public int visitNamespacedElementPre(NamespacedElement node) {
        return 0;
    }

    public int visitNamespacedElementPost(NamespacedElement node) {
        return 0;
    }

    public int visitCharacterSymbol(CharacterSymbol node) {
        return 0;
    }

    public int visitStructuredDocumentTagPre(StructuredDocumentTag node) {
        return 0;
    }

    public int visitStructuredDocumentTagPost(StructuredDocumentTag node) {
        return 0;
    }

    public int visitFileReference(FileReference node) {
        return 0;
    }

    public int visitTablePre(Table node) {
        return 0;
    }

    public int visitTablePost(Table node) {
        return 0;
    }

}
