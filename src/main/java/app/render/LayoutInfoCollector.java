package app.render;

/**
 * Follows a save through the document: counts the paragraphs and sections written, and at the
 * start keeps the layout the document already has, so that saving does not build one.
 */
public final class LayoutInfoCollector {
    public ShapeLayout5 layoutData;
    public int paragraphCount;
    public int sectionCount;

    /**
     * The document's layout when one has been built, otherwise null.
     */
    public static ShapeLayout5 collect(Document2 document) {
        return document.hasLayout() ? document.getLayoutInternal(false) : null;
    }

    public final void visitParagraphEnd(StyledBox paragraph) {
        this.paragraphCount++;
    }

    public final void visitSectionEnd(StyleNode section) {
        this.sectionCount++;
    }
}
