/*
 * Shape node that builds a FilterVisitor from its two vectors and the line of its properties, with
 * a StrokeApplier as material and a DoubleStrokeFilter as geometry.
 */
package app.render;

import app.core.Vector3;
import app.core.Vector32;

public final class StyleFactory2 extends AbstractShapeNode {
	public StyleFactory2(ShapeState2 propsIn) {
		super(propsIn, 1);
	}

	@Override
	public final FilterVisitor buildShape(Vector3 a, Vector32 b) {
		return new FilterVisitor(false, a, b, this.props.line);
	}

	@Override
	public final SceneVisitor createMaterial() {
		return new StrokeApplier();
	}

	@Override
	public final Transformer createGeometry() {
		return new DoubleStrokeFilter();
	}
}
