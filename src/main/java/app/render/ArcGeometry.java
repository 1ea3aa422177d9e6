/*
 * Builds the outline for a shape and returns it as a path container paired with a center point.
 * layout computes that center from the shape bounds mapped through this object's matrix, picks a
 * path by mode, maps it onto the target rectangle for modes 1 and 2, and can attach a rotation
 * about the center. next, equals and hashCode rely on getMatrix, which creates the matrix on first
 * use.
 */
package app.render;

/**
 * Outline geometry of a shape: the shape's own path or a circle (mode 0),
 * a circle (mode 1) or the bounding rectangle (mode 2).
 */
public class ArcGeometry implements app.render.LayoutNode3
{
	public app.render.AffineTransform matrix;
	public int mode;

	/** Builds a closed circular arc path from the shape bounds. */
	public static app.core.ContainerNode2 buildArc(app.render.ShapeState state)
	{
		app.core.PathBuilder pathBuilder = new app.core.PathBuilder();
		app.core.Rect2 bounds = state.matrix;
		float halfWidth = bounds.width / 2.0f;
		// The center is packed into a long; its low 32 bits are read back as the x float and
		// highFloat gives y.
		long center = app.util.Helpers.toLong(bounds.height, 2.0f, bounds.y, halfWidth + bounds.x);
		float dx = state.matrix.x - java.lang.Float.intBitsToFloat((int) center);
		float dy = state.matrix.y - app.core.DateParseHelper.highFloat(center);
		// The radius is the distance from the bounds' center to its top-left corner, so the circle
		// passes through all four corners: bounds (0,0,6,8) give center (3,4), dx -3, dy -4,
		// radius 5 and a circle box of (-2,-1,10,10).
		float radius = (float) java.lang.Math.sqrt((dy * dy) + (dx * dx));
		app.core.Rect2 circle = new app.core.Rect2(java.lang.Float.intBitsToFloat((int) center) - radius, app.core.DateParseHelper.highFloat(center) - radius, radius * 2.0f, 2.0f * radius);
		pathBuilder.addArc(new app.core.ArcSegment(circle, 0.0d, 360.0d));
		app.core.ContainerNode2 w = new app.core.ContainerNode2();
		w.add(pathBuilder);
		return w;
	}

	@Override
	public final app.core.PointSetBase layout(app.core.Rect2 target, app.render.ShapeState state, boolean rotate)
	{
		app.core.ContainerNode2 w;
		app.core.Rect2 shapeBounds = state.matrix;
		// The center uses the bounds mapped through this object's matrix, while buildArc and the
		// rescaling below work on the untransformed state bounds.
		app.core.Rect2 transformed = getMatrix().transformPoint(shapeBounds);
		float halfWidth = transformed.width / 2.0f;
		long center = app.util.Helpers.toLong(transformed.height, 2.0f, transformed.y, halfWidth + transformed.x);
		int mode = this.mode;
		if (mode != 0)
		{
			if (mode != 1)
			{
				if (mode != 2)
				{
					// Only modes 0, 1 and 2 are accepted; any other value throws.
					throw new java.lang.IllegalArgumentException();
				}
				w = new app.core.ContainerNode2();
				w.add(app.core.PathBuilder.fromRect(state.matrix));
			}
			else
			{
				w = buildArc(state);
			}
		}
		else
		{
			app.core.ContainerNode2 ownPath = state.textStyle;
			if (ownPath != null)
			{
				// With mode 0 and a path on the shape, layout works on copyDeep's result rather
				// than on the shape's own container.
				w = ownPath.copyDeep();
			}
			else
			{
				w = buildArc(state);
			}
		}
		// Mode 0 paths stay in the shape's coordinates; the other modes are mapped so the source
		// rectangle fills target: source (10,10,20,20) onto target (0,0,40,10) takes point (30,30)
		// to (20,20), then (40,10), then (40,10).
		if (this.mode != 0)
		{
			app.core.Rect2 source = state.matrix;
			app.core.AffineTransform transform = new app.core.AffineTransform();
			transform.preTranslate(-source.x, -source.y, 1);
			transform.preScale(target.width / source.width, target.height / source.height, 1);
			transform.preTranslate(target.x, target.y, 1);
			w.applyAll(transform);
		}
		// The packed center becomes the position of the returned path.
		app.core.ObjectArrayNode positionedPath = new app.core.ObjectArrayNode(w, center);
		if (rotate)
		{
			app.core.AffineTransform rotation = new app.core.AffineTransform();
			// state.width is treated as an angle in radians; 57.29577951308232 is 180/π, so
			// rotateAround receives degrees.
			rotation.rotateAround((float) (state.width * 57.29577951308232), center);
			positionedPath.transform = rotation;
		}
		return positionedPath;
	}

	@Override
	public final boolean isComplete()
	{
		return true;
	}

	@Override
	public final app.render.LayoutNode3 next()
	{
		app.render.ArcGeometry copy = new app.render.ArcGeometry();
		copy.mode = this.mode;
		// The copy keeps mode and gets getMatrix().copy() instead of this instance's matrix
		// reference.
		copy.matrix = getMatrix().copy();
		return copy;
	}

	/**
	 * Creates a matrix on the first call, so the field is non-null afterwards; equals, hashCode
	 * and next call this and may set it.
	 */
	public final app.render.AffineTransform getMatrix()
	{
		if (this.matrix == null)
		{
			this.matrix = new app.render.AffineTransform();
		}
		return this.matrix;
	}

	/**
	 * Equal when mode and matrix are equal.
	 */
	@Override
	public boolean equals(java.lang.Object obj)
	{
		if (obj == this)
		{
			return true;
		}
		if (!doc.util.Strings.isSameClass(this, obj))
		{
			return false;
		}
		app.render.ArcGeometry other = (app.render.ArcGeometry) obj;
		if (other.mode == this.mode && doc.util.Strings.areEqual(other.getMatrix(), getMatrix()))
		{
			return true;
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		// Mixes the same two members that equals compares, so equal objects give equal hashes.
		return this.mode ^ 0 ^ getMatrix().hashCode();
	}
}
