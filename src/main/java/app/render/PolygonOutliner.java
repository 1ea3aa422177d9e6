package app.render;

import app.core.Brush;
import app.core.ContainerNode2;
import app.core.DrColor;
import app.core.Matrix3D;
import app.core.Rect2;
import app.core.ShapeGroup;
import app.core.StrokeStyle2;

/**
 * Wireframe material: every polygon of the scene is drawn as an outline in the shape's stroke, or
 * in thin black when the shape has none, and is left unfilled.
 */
public final class PolygonOutliner implements SceneVisitor {
    public StrokeStyle2 stroke;

    @Override
    public final ContainerNode2 transform(ContainerNode2 node, ShapeGroup group, Matrix3D transform, Rect2 rect) {
        node.properties = this.stroke != null ? this.stroke.deepCopy() : new StrokeStyle2(DrColor.black, 0.75F);
        node.attributes = null;
        return node;
    }

    /**
     * A null stroke keeps the one seen before.
     */
    @Override
    public final void visitNode(StrokeStyle2 node) {
        if (node != null) {
            this.stroke = node;
        }
    }

    // The fill is not drawn.
    @Override
    public final void visitEdge(Brush edge) {
    }
}
