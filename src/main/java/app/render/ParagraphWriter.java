package app.render;

/**
 * Writes bookmark starts and ends as text:bookmark-start and text:bookmark-end elements for the
 * OpenDocument export.
 */
public final class ParagraphWriter {
    public ConvertContext context;

    public ParagraphWriter(ConvertContext context) {
        this.context = context;
    }

    /**
     * Bookmarks met in the content passes are recorded in context.bookmarkNodes, so a start can
     * tell whether its end was already seen.
     */
    public final boolean isTracking() {
        return this.context.isBodyPass();
    }

    /**
     * Bookmarks whose name starts with an underscore are hidden ones, such as _GoBack or _Toc
     * marks, and are not written.
     */
    public final boolean isHidden(NamedNode bookmark) {
        return bookmark.name != null && bookmark.name.startsWith("_");
    }

    public final boolean isHidden(NamedElement bookmark) {
        return bookmark.name != null && bookmark.name.startsWith("_");
    }

    /**
     * An end still in the document is visited later, so a start can leave the end to it.
     */
    public static boolean isValid(NamedElement bookmarkEnd) {
        return bookmarkEnd != null && bookmarkEnd.getParentNode() != null;
    }

    public final void writeBookmark(String element, String name) {
        XmlWriter writer = this.context.xmlWriter;
        writer.startElement(element);
        writer.writeAttribute("text:name", name);
        writer.endElement(false);
    }
}
