/*
 * A shape node that outlines its geometry with a PolygonOutliner and shades it with a
 * ShadingRenderer. The ShadingRenderer gets the props' start and end points, the frozen flag and
 * the level. buildShape makes a FilterVisitor that uses the props' fill mode.
 */
package app.render;

import app.core.Point3;
import app.core.Vector3;
import app.core.Vector32;

public final class DrawingView extends AbstractShapeNode
{
    public boolean frozen;

    @Override
    public final Transformer createGeometry() {
        return new PolygonOutliner();
    }

    @Override
    public final SceneVisitor createMaterial() {
        final ShapeState2 props = this.props;
        final boolean frozen = this.frozen;
        final int level = this.level;
        // Both points are read from the shared props each time a material is created, so later
        // changes to the props show up in new materials.
        final Point3[] array = { new Point3(props.startX, props.startY, props.startZ), new Point3(props.endX, props.endY, props.endZ) };
        return new ShadingRenderer(array, props, frozen, level);
    }

    @Override
    public final FilterVisitor buildShape(final Vector3 vector3, final Vector32 vector4) {
        return new FilterVisitor(true, vector3, vector4, this.props.fillMode);
    }

    public DrawingView(final ShapeState2 shapeState2, final int level, final boolean frozen) {
        super(shapeState2, level);
        this.frozen = frozen;
    }
}
