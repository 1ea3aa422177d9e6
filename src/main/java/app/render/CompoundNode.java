package app.render;

/**
 * Composite box whose modified state also reflects its child layers.
 */
public abstract class CompoundNode extends MeasuredBox {

    public ElementProperties owner3;

    @Override
    public final boolean isModified() {
        // Returns at the first modified box. Children whose parent is not a `MeasuredBox` are
        // ignored.
        if (super.isModified()) {
            return true;
        }

        NodeCollection2 layers = container.getChildren();
        NodeIterator iterator = new NodeIterator(layers);

        while (iterator.hasNext()) {
            DrawingElement element = (DrawingElement)iterator.next();
            MeasuredBox child = element.parent instanceof MeasuredBox ? (MeasuredBox)element.parent : null;

            if (child != null && child.isModified()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final void createBox() {
        box = new ScalableBox();
    }
}
