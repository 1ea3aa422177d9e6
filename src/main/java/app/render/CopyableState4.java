/*
 * Pairs a ComputedStyle with plain index, keep and level fields, with level starting at 1.
 * copyWith clones the object, which carries the primitives over, then replaces the context with
 * one made by copyFor for the given document.
 */
package app.render;

public final class CopyableState4 implements Cloneable {
    public ComputedStyle context;
    public int tabIndex;
    public int outlineIndex;
    public boolean keepLines;
    public boolean keepWithNext;
    public int level = 1;

    public final ComputedStyle getContext() {
        return this.context;
    }

    public final CopyableState4 copyWith(Document3 document) {
        try {
            CopyableState4 copy = (CopyableState4) this.clone();
            copy.context = this.context.copyFor(document);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public CopyableState4(Document3 document, int index) {
        this.context = new ComputedStyle(document, index);
    }

    public CopyableState4() {
    }
}
