/*
 * Declares a store of named DrawingElement entries, binary data, images and bookmarks, with a
 * dirty flag, name resolution, a clear operation and accessors for a font table and a style sheet.
 */
package app.render;

public interface DocumentStore
{
    ElementReader getFontTable();

    Document3 getStyleSheet();

    byte[] getBinaryData(String name);

    void putEntry(String name, DrawingElement entry);

    NamedPrefix getImage(String name);

    void setDirty(boolean b);

    void putBookmark(String name, PropertyBag2 b);

    PropertyBag2 getBookmark(String name);

    void clear();

    boolean containsEntry(DrawingElement f);

    boolean hasEntry(String name);

    DrawingElement getEntry(String name);

    void removeEntry(DrawingElement entry);

    boolean isDirty();

    String resolveName(String name);
}
