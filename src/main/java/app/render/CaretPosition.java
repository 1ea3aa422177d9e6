package app.render;

/**
 * Where the caret stands in the layout: the line that holds it.
 */
public final class CaretPosition {
    public LayoutNode parent;

    public CaretPosition(LayoutNode parent) {
        this.parent = parent;
    }
}
