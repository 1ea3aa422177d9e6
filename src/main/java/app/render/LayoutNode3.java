/*
 * Linked layout node: completion flag, successor, and layout from a rectangle and shape state.
 */
package app.render;

import app.core.PointSetBase;
import app.core.Rect2;

public interface LayoutNode3 {
    boolean isComplete();

    LayoutNode3 next();

    PointSetBase layout(final Rect2 p0, final ShapeState p1, final boolean p2);
}
