package app.render;

/**
 * Wraps a layout part with no second segment argument. Visitors reach it through their own visit
 * overload.
 */
public final class FloatBoxElement extends TextSegment {
    public FloatBoxElement(LayoutNode g) {
        super(g, null);
    }

    /** The side of the box square: the element's width, which getWidth gives. */
    public final float getBorderWidth() {
        return getWidth();
    }

    /** The box's start, the element's x, which getX gives. */
    public final float getOffsetX() {
        return getX();
    }

    @Override
    public final void accept(NodeVisitor2 visitor) { visitor.visit(this); }
}
