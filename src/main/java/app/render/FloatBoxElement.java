package app.render;

/**
 * Wraps a layout part with no second segment argument. Visitors reach it through their own visit
 * overload.
 */
public final class FloatBoxElement extends TextSegment {
    public FloatBoxElement(LayoutNode g) {
        super(g, null);
    }

    @Override
    public final void accept(NodeVisitor2 visitor) { visitor.visit(this); }
}
