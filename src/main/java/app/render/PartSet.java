/*
 * Pairs an array of patterns with one PropertyBag.
 */
package app.render;

public final class PartSet {
    public AbstractPattern[] parts;
    public PropertyBag context;

    /**
     * A single pattern is wrapped in a one-element array, and the builder's build result becomes
     * the context.
     */
    public PartSet(AbstractPattern part, CssBuilder b) {
        this.context = b.build();
        this.parts = new AbstractPattern[]{part};
    }

    public PartSet(AbstractPattern[] parts, CssBuilder b) {
        this.context = b.build();
        this.parts = parts;
    }

    public PartSet(AbstractPattern[] parts, PropertyBag context) {
        this.parts = parts;
        this.context = context;
    }
}
