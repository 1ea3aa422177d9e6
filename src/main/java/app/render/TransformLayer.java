/*
 * Builds path data for a shape: its points come from the resolved fill, one offset point from
 * polar coordinates (shape.y at the angle from width), a 2x2 matrix from the scale factors and
 * tangents of two angles, and anchor fractions from wrapType. buildTransform moves the anchor to
 * the origin, applies the matrix, then moves back plus the stored offset.
 */
package app.render;

import doc.util.Strings;
import app.core.AbstractPathData;
import app.core.AffineTransform;
import app.core.DateParseHelper;
import app.core.DoubleList;
import app.core.Rect2;
import java.util.ArrayList;

public final class TransformLayer extends AbstractPathData {

	public TransformLayer(ShapeProperties4 shape, Tagged3 context) {
		super();
		this.count = 0;
		points = new ArrayList<>();
		Strings.addInto(points, shape.fill.resolve(context, null));
		double xx = shape.y * Math.cos(shape.width.toText());
		double yy = shape.y * Math.sin(shape.width.toText());
		this.xs = DoubleList.create();
		this.ys = DoubleList.create();
		xs.add(xx);
		ys.add(yy);

		this.left = shape.scaleX;
		this.right = Math.tan(shape.depth.toText());
		this.top = Math.tan(shape.height.toText());
		this.bottom = shape.scaleY;

		long q = ChartWriter.getAnchorOffset(shape.wrapType);
		this.near = Float.intBitsToFloat((int)q);
		this.far = DateParseHelper.highFloat(q);
		this.sweepAngle =
		this.startAngle = 0;
	}

	public final AffineTransform buildTransform(Rect2 size) {
		// A fraction of 0 puts the anchor at the middle of the box, -0.5 at its left or top edge.
		float anchorX = ((float)near + 0.5f) * size.width;
		float anchorY = ((float)far + 0.5f) * size.height;

		AffineTransform cm = new AffineTransform();
		cm.preTranslate(-anchorX - size.x, -anchorY - size.y, 1);
		cm.preConcatenate(new AffineTransform((float)left, (float)right, (float)top, (float)bottom, 0f, 0f), 1);

		float cx = (float)yAt(0), cy = (float)xAt(0);
		cm.preTranslate(anchorX + size.x + cx, anchorY + size.y + cy, 1);

		return cm;
	}

	@Override
	public final boolean hasTransform() {
		return true;
	}

}
