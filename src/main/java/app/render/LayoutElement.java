package app.render;

/**
 * A layout item that stands for one element of a line and hands itself to a layout visitor.
 * node is the layout part it draws, or null for an item with nothing to draw.
 */
public abstract class LayoutElement extends LayoutItem {
    public LayoutNode node;

    public LayoutElement(LayoutNode element, LayoutNode node) {
        super(element);
        this.node = node;
    }

    public abstract void emit(LayoutVisitor visitor);

    /**
     * A layout visitor is handed this element through emit; any other visitor sees nothing.
     */
    @Override
    public void apply(NodeVisitor2 visitor) {
        if (visitor instanceof LayoutVisitor) {
            this.emit((LayoutVisitor) visitor);
        }
    }
}
