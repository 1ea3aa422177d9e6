package app.render;

/**
 * Mutable holder; its element field can be reassigned after construction.
 */
public final class ElementHolder {
    public ContentItem element;

    public ElementHolder(ContentItem element) {
        this.element = element;
    }
}
