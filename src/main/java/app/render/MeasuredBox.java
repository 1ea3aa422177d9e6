package app.render;

public abstract class MeasuredBox extends BaseElement implements HasModel {
    public ChartData metrics;
    public PathList2 owner;

    /**
     * A style that is not a DelegatingNode is returned as is. Otherwise the model comes from the
     * containing DrawingElement's parent, or is null when there is no such container or the parent
     * lacks HasModel.
     */
    @Override
    public final ChartData getModel() {
        if (!(this.getStyle() instanceof DelegatingNode)) {
            return this.getStyle();
        }
        Class<DrawingElement> clazz = DrawingElement.class;
        Node2 container = this.getContext();
        DrawingElement frame = (DrawingElement)(!clazz.isInstance(container) ? null : container);
        if (frame != null && frame.parentElement instanceof HasModel) {
            return ((HasModel)frame.parentElement).getModel();
        }
        return null;
    }

    /**
     * getStyle never returns null here. The box is minimal when the minimum value or the step is
     * below 1.0.
     */
    public boolean isMinimal() {
        if (this.getStyle() != null && (this.getStyle().getMinValue() < 1.0 || this.getStyle().getStep() < 1.0)) {
            return true;
        }
        return false;
    }

    /**
     * Created lazily, so after setStyle(null) the next call makes a fresh DelegatingNode.
     */
    public final ChartData getStyle() {
        if (this.metrics == null) {
            this.metrics = new DelegatingNode();
        }
        return this.metrics;
    }

    public final void setStyle(ChartData value) {
        this.metrics = value;
    }

    public PathList2 getTransform() {
        return this.owner;
    }

    /**
     * Whether the element's effects are drawn from a picture of its content and merged with it
     * into one layer: so when its 3D scene shows (a turned camera or a camera preset other than
     * the flat ones), which the vector effects cannot follow.
     */
    public final boolean getCompositeMode() {
        ElementProperties scene = this instanceof ShapeAccessor ? ((ShapeAccessor) this).getSize()
                : this instanceof CompoundNode ? ((CompoundNode) this).owner3 : null;
        return ChartWriter.hasVisibleEffects(scene);
    }
}
