/*
 * A style record owned by a Document3, ordered by index, carrying attributes, a label and a font
 * id that points at a style in the document's layout cache. getFont resolves that id to a kind-4
 * style or null. isOwnedBy and isSharedWith use getFont to test whether that style's list resolves
 * back to this instance. copyFor clones the record into another document with a new index and
 * attributes rebound through ItemList13.copyFor.
 */
package app.render;

import doc.util.Strings;

public final class StyleRecord3 implements Cloneable, Comparable {
    public Document3 document;
    public ItemList13 attributes;
    public String label;
    public boolean visible;
    public int index;
    public int level;
    public int lineWidth = 1;
    /**
     * 12 and 4095 both mean no font: getFont returns null for either, and setFontId stores 4095 as
     * 12.
     */
    public int fontId = 12;

    public StyleRecord3(Document3 doc) {
        this.document = doc;
        this.attributes = new ItemList13();
    }

    public StyleRecord3(Document3 doc, int idx, int lineWidth, int level) {
        this.document = doc;
        this.index = idx;
        this.lineWidth = lineWidth;
        this.level = level;
        this.attributes = new ItemList13(doc, lineWidth);
    }

    public final StyleNode4 getFont() {
        if (this.fontId != 4095 && this.fontId != 12) {
            StyleNode4 pe = this.document.layoutCache.getStyleByIndex(this.fontId, true);
            // A style of any kind other than 4 counts as absent.
            return pe != null && pe.kind == 4 ? pe : null;
        } else {
            return null;
        }
    }

    public final StyleRecord3 copyFor(Document3 doc, int index) {
        StyleRecord3 ln;
        try {
            // The clone is shallow: label, visible, level, lineWidth and fontId carry over as they
            // are, while document, index and attributes are replaced below.
            ln = (StyleRecord3) this.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot be thrown here, because the class implements Cloneable; it is wrapped as
            // unchecked only to satisfy the compiler.
            throw new IllegalStateException(e);
        }

        ln.document = doc;
        ln.index = index;
        ln.attributes = this.attributes.copyFor(doc);
        return ln;
    }

    public final String getLabel() {
        return this.label;
    }

    @Override
    public final int compareTo(Object o) {
        // Records are ordered by index alone, and the cast throws ClassCastException for any other
        // type.
        return Strings.compareInts(this.index, ((StyleRecord3) o).index);
    }

    public final boolean isOwnedBy() {
        StyleNode4 style = this.getFont();
        // Both methods give false when no font style resolves. With a style present, they compare
        // by identity rather than equals and give opposite answers for the same list state.
        return style != null && style.getListFormat().getList().resolveNode() == this;
    }

    public final boolean isSharedWith() {
        StyleNode4 style = this.getFont();
        return style != null && style.getListFormat().getList().resolveNode() != this;
    }

    public final void setFontId(int value) {
        this.fontId = value;
        // 4095 is normalised to 12, so getFontId never returns 4095 after this setter.
        if (value == 4095) {
            this.fontId = 12;
        }

    }

    public final int getFontId() {
        return this.fontId;
    }

    public final ItemList13 getAttributes() {
        return this.attributes;
    }

    public final int getLevel() {
        return this.level;
    }

    public final int getLineWidth() {
        return this.lineWidth;
    }

    public final int getIndex() {
        return this.index;
    }
}
