/*
 * Implements DocumentStore with one ElementReader over the given source and a dirty flag. Every
 * lookup returns null or false, and every store, remove or clear does nothing, so only
 * getFontTable and the dirty flag carry state. The static namespaces map binds prefixes v and o to
 * the two URNs listed and is shared by all instances.
 */
package app.render;

import java.util.HashMap;

public final class VmlNamespaceContext implements DocumentStore {
    /**
     * Raw, public and mutable; the static block fills it once when the class loads.
     */
    public static HashMap namespaces = new HashMap();
    public boolean dirty;
    public ElementReader reader;

    static {
        namespaces.put("v", "urn:schemas-microsoft-com:vml");
        namespaces.put("o", "urn:schemas-microsoft-com:office:office");
    }

    public VmlNamespaceContext(String source) {
        // Created once here; every getFontTable call returns this same instance.
        this.reader = new ElementReader(source);
    }

    @Override
    public final Document3 getStyleSheet() {
        return null;
    }

    @Override
    public final void putBookmark(String name, PropertyBag2 writer) {
    }

    @Override
    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    @Override
    public final PropertyBag2 getBookmark(String name) {
        return null;
    }

    @Override
    public final NamedPrefix getImage(String name) {
        return null;
    }

    @Override
    public final void putEntry(String name, DrawingElement element) {
    }

    @Override
    public final DrawingElement getEntry(String name) {
        return null;
    }

    @Override
    public final ElementReader getFontTable() {
        return this.reader;
    }

    @Override
    public final void removeEntry(DrawingElement writer) {
    }

    @Override
    public final String resolveName(String name) {
        return null;
    }

    @Override
    public final boolean containsEntry(DrawingElement writer) {
        return false;
    }

    @Override
    public final byte[] getBinaryData(String name) {
        return null;
    }

    @Override
    public final boolean hasEntry(String name) {
        return false;
    }

    @Override
    public final void clear() {
    }

    @Override
    public final boolean isDirty() {
        return this.dirty;
    }
}
