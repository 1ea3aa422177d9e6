/*
 * Builder that creates a GradientElement, moving items, extras and handler into left, right and
 * layout and passing fill and outline across as the same objects.
 */
package app.style;

public final class GradientElementBuilder extends ValueBuilder {

    public DefaultIntValue fill;
    public BooleanValue outline;

    public final GradientElement build() {
        GradientElement library;
        library = new GradientElement();
        library.left = this.items;
        library.right = this.extras;
        library.layout = this.handler;
        library.fill = this.fill;
        library.outline = this.outline;
        return library;
    }
}
