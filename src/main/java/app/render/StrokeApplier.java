/*
 * Gives each transformed node one stroke: the last non-null stroke passed to visitNode, copied
 * with opacity 0.15, or else a new black StrokeStyle2 built with 0.15F. visitEdge ignores its
 * brush.
 */
package app.render;

import app.core.Brush;
import app.core.ContainerNode2;
import app.core.DrColor;
import app.core.Rect2;
import app.core.ShapeGroup;
import app.core.Matrix3D;
import app.core.StrokeStyle2;

public final class StrokeApplier implements SceneVisitor {
    @Override
    public final ContainerNode2 transform(ContainerNode2 node, ShapeGroup shapeGroup, Matrix3D transformer, Rect2 point) {
        if (strokeOverride == null)
            node.properties = new StrokeStyle2(DrColor.black, 0.15F);
        else node.properties = strokeOverride;
        return node;
    }

    @Override
    public final void visitNode(StrokeStyle2 stroke) {
        if (stroke != null) {
            // Copied so that forcing the opacity leaves the caller's stroke unchanged; a null
            // stroke keeps the previous override.
            strokeOverride = stroke.deepCopy();
            strokeOverride.opacity = 0.15F;
        }
    }

    @Override
    public final void visitEdge(Brush brush) {
    }

    public StrokeStyle2 strokeOverride;
}
