/*
 * Builds a RadialFill by moving the builder's items, extras and handler into left, right and
 * layout, then copying the color and the four edge references across unchanged.
 */
package app.style;

public final class RadialFillBuilder extends ValueBuilder {

    public EnumValue color;

    public Info top;
    public Info right2;
    public Info bottom;
    public Info left2;

    public final RadialFill build() {
        RadialFill library;
        library = new RadialFill();
        library.left = this.items;
        library.right = this.extras;
        library.layout = this.handler;
        library.color = this.color;
        library.top = this.top;
        library.bottom = this.bottom;
        library.right2 = this.right2;
        library.left2 = this.left2;
        return library;
    }
}
