package app.render;

/**
 * Mutable holder; its element field can be reassigned after construction.
 */
public final class ElementHolder {
    public RenderContext3 element;

    public ElementHolder(RenderContext3 element) {
        this.element = element;
    }
}
