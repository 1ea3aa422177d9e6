/*
 * Pairs a resource provider with a new ShapeState built from the long value, the bounds and the
 * options.
 */
package app.core;

public final class ShapeHolder {
    public ResourceProvider sink;
    public ShapeState shape;

    public ShapeHolder(long unix, Rect2 bbox, SpaceParams options, ResourceProvider resourceManager) {
        this.sink = resourceManager;
        this.shape = new ShapeState(unix, bbox, options);
    }
}
