package app.core;

/**
 * Rebuilds a drawing with each text element replaced by what paint adds to elements for it (a
 * subclass lays the text out as paths); every other element is copied as it is, and nested
 * drawings are rebuilt the same way.
 */
public abstract class ElementPainter {
    /**
     * The drawing being filled: paint adds the elements that stand for the text to it.
     */
    public Drawable elements;

    public abstract void paint(ImageElement text);

    /**
     * The tolerances are the callers' flattening precision; the painters lay the text out at the
     * precision of its font, so they are not read here.
     */
    public final CloneableDictionary apply(CloneableDictionary drawing, float toleranceX, float toleranceY) {
        CloneableDictionary result = (CloneableDictionary) drawing.copyWith(false);
        Drawable outer = this.elements;
        this.elements = result;
        try {
            for (int i = 0; i < drawing.children.size(); i++) {
                CopyableOperation child = drawing.children.get(i);
                if (child instanceof ImageElement) {
                    paint((ImageElement) child);
                } else if (child instanceof CloneableDictionary) {
                    result.add(apply((CloneableDictionary) child, toleranceX, toleranceY));
                } else {
                    result.add(child.duplicate());
                }
            }
        } finally {
            this.elements = outer;
        }
        return result;
    }

    public final CopyableOperation render(CloneableDictionary drawing, float toleranceX, float toleranceY) {
        return apply(drawing, toleranceX, toleranceY);
    }
}
