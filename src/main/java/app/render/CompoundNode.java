/*
 * Box whose minimal check also passes when any child layer's parent element is a minimal
 * MeasuredBox, recursing through nested boxes; its bounds start as a ScalableBox.
 */
package app.render;

public abstract class CompoundNode extends MeasuredBox {

    public ElementProperties owner3;

    @Override
    public final boolean isMinimal() {
        if (super.isMinimal()) {
            return true;
        }

        NodeCollection2 layers = engine.getChildren();
        NodeIterator iterator = new NodeIterator(layers);

        while (iterator.hasNext()) {
            DrawingElement element = (DrawingElement)iterator.next();
            // Elements whose parent is not a MeasuredBox are passed over rather than ending the
            // scan.
            MeasuredBox child = element.parentElement instanceof MeasuredBox ? (MeasuredBox)element.parentElement : null;

            if (child != null && child.isMinimal()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final void initBounds() {
        bounds = new ScalableBox();
    }
}
