package app.render;

import app.core.CloneableDictionary;

/**
 * What laying out one shape gave: the drawn content, the polygon that text wraps around (null
 * when none is wanted), and the placement the shape was laid out with.
 */
public final class ObjectArrayNode {
    public CloneableDictionary content;
    public PointList transform;
    public ShapeTransform2 placement;

    public ObjectArrayNode(CloneableDictionary content) {
        this.content = content;
    }

    /** Records the placement (shape, origin, point and scale) this content was laid out with. */
    public final void apply(ShapeTransform2 key) {
        this.placement = key;
    }
}
