/*
 * Lays out a radial chart: values on the start axis become angles around the centre of the plot
 * area, and values on the end axis become distances from it. measure sets the margins from the
 * label sizes; layoutStart draws grid rings, createStartBox adds labels for the distance values
 * and createEndBox draws a spoke and label for each angle value. Points are packed as two floats
 * in a long and all come from polarToPoint, which builds them from the centre given by
 * getEndOffset.
 */
package app.render;

import app.core.ArcSegment;
import app.core.CloneableDictionary;
import app.core.DateParseHelper;
import app.core.MathUtil;
import app.core.Rect2;

public final class RadialLayout extends LayoutSegment {

	public RadialLayout(DualSource rangeProperties, LayoutContext c,
			Rect2 bounds, boolean b) {
		super(rangeProperties.second(), rangeProperties.first(), c,
				bounds, b);

		commitLayout();
	}

	@Override
	public final int getTokenType() {
		return 2;
	}

	@Override
	public final long getEndOffset() {
		// Centre of the plot area, packed as two floats; polarToPoint reads x from the low 32 bits
		// and y through DateParseHelper.highFloat.
		float centerX = left + getWidth4() / 2;
		float centerY = top + getHeight() / 2;
		return DateParseHelper.packFloats(centerX, centerY);
	}

	@Override
	public final void layoutStart() {
		if (endEdge.getMajorGrid() != null) {
			addRingRoutes(false);
		}

		if (endEdge.getMinorGrid() != null) {
			addRingRoutes(true);
		}
	}

	@Override
	public final void layoutEnd() {
	}

	@Override
	public final long locateOffset(float i, float j, boolean maxItem) {
		// The reversed flag decides which of the two values is taken as the angle and which as the
		// distance.
		if (reversed)
			return polarToPoint(i, j);
		else
			return polarToPoint(j, i);
	}

	@Override
	public final CloneableDictionary createStartBox() {
		CloneableDictionary box = new CloneableDictionary();

		LayoutContext c = owner;
		c.currentBox().add(box);
		c.stack.push(box);

		// Only every n-th point gets a label, where n comes from FormatUtils.countLines for the
		// space each step takes along the radius.
		for (int i = 0; i < endEdge.getScale().getPoints().length; i++) {
			if (i
					% FormatUtils.countLines(
							getRadius()
									/ (endEdge.getScale().getPoints().length - 1),
							endEdge.getTickMarks(), owner) != 0)
				continue;

			addIfVisible(endEdge.getScale().getPoints()[i], true);
		}

		owner.popBox();
		return box;
	}

	@Override
	public final CloneableDictionary createEndBox() {
		long endOffset = getEndOffset();
		CloneableDictionary result = new CloneableDictionary();
		LayoutContext ctx = owner;
		ctx.currentBox().add(result);
		ctx.stack.push(result);

		// Each spoke runs from the centre to the outermost end-axis value at that angle, and then
		// gets its label.
		for (TextRun5 val : startEdge.getScale().getPoints()) {
			addLine(endOffset, polarToPoint(val.getValue(),
					endEdge.getScale().getLast()), endEdge.getBorder());

			addIfVisible(val, false);
		}

		owner.popBox();
		return result;
	}

	/**
	 * Both values are made relative to the first value of their scale; a zero distance, or any
	 * distance of zero or less once the end axis has a valid minimum, maps to the centre.
	 */
	public final long polarToPoint(float i, float j) {
		i -= startEdge.getScale().getFirst();
		j -= endEdge.getScale().getFirst();

		if (MathUtil.isZero(j))
			return getEndOffset();

		if (endEdge.hasValidMinimum()) {
			if (j <= 0)
				return getEndOffset();
		}

		// The arc starts at -90 degrees, straight up from the centre, and sweeps by the angle on a
		// circle of radius dist. Example: a span of 4 gives 90 degrees per step.
		float angle = i * getAngleStep();
		float dist = adjustForLayout(j, getRadius()
				/ endEdge.getScale().getSpan(), endEdge);
		long startP = getEndOffset();
		Rect2 rect = new Rect2(
				Float.intBitsToFloat((int)startP)
						- dist, DateParseHelper.highFloat(startP)
						- dist, dist * 2,
				dist * 2);
		ArcSegment arc = new ArcSegment(rect,
				-90.0, angle);
		return arc.getEndPoint();
	}

	/**
	 * For every value on the end axis a ring is drawn through the point at each angle; the major
	 * grid uses the ticks and the minor grid uses the points.
	 */
	public final void addRingRoutes(boolean isInnerCircle) {
		SeriesScale range = endEdge.getScale();
		TextRun5[] values = (isInnerCircle ? range.getPoints()
				: range.getTicks());

		ChartAxis ctx = endEdge;
		Border route = (isInnerCircle ? ctx.getMinorGrid()
				: ctx.getMajorGrid());
		int count = values.length;
		for (int k = 0; k < count; k++) {
			TextRun5 val = values[k];
			long[] points = new long[startEdge.getScale().getPoints().length];

			for (int j = 0; j < startEdge.getScale().getPoints().length; j++) {
				points[j] = polarToPoint(startEdge.getScale().getPoints()[j]
						.getValue(), val.getValue());
			}

			addPoints(points, route, isInnerCircle);
		}
	}

	public final float getAngleStep() {
		return 360.0F / startEdge.getScale().getSpan();
	}

	public final float getRadius() {
		// The radius is half the smaller side, so the chart stays circular.
		float radius = getWidth4() > getHeight() ? getHeight()
				: getWidth4();
		return radius / 2;
	}

	@Override
	public final void measure() {
		float zeroHeight = startEdge.getMeasure();
		float axisHeight = zeroHeight + startEdge.getTickPadding();

		// The top margin fits the start axis measure plus its tick padding; the other margins grow
		// with the labels below.
		top = axisHeight;
		for (TextRun5 val : startEdge.getScale().getPoints()) {
			float angle = (val.getValue() - startEdge.getScale().getFirst())
					* getAngleStep();
			// degrees to radians
			double radians = angle * 0.017453292519943295;
			PositionedShape res = val.layoutFitted(
					owner.computeHeight(), 0, 22,
					startEdge.getTickMarks(),
					startEdge.getBorder(), owner);
			float labelWidth = res.bounds.width + startEdge.getTickPadding();

			// Labels at 0 and 180 degrees are centred on their point, so only half of their width
			// can pass beyond the radius.
			if (angle == 0 || angle == 180) {
				left = Math.max(left, labelWidth / 2 - getRadius());
				right = Math.max(right, labelWidth / 2 - getRadius());
			}

			// A label on a side needs its width minus the gap between the circle and the edge at
			// that angle.
			float sinOffset = getRadius() - getRadius()
					* (float) Math.abs(Math.sin(radians));
			sinOffset = labelWidth - sinOffset;

			if (angle > 0 && angle < 180) {
				right = Math.max(right, sinOffset);
			} else if (angle > 180 && angle < 360) {
				left = Math.max(left, sinOffset);
			}

			bottom = Math.max(bottom, axisHeight
					- (getRadius() * (float) Math.cos(radians) + getRadius()));
		}

		// A negative radius clears all margins; the margins are then centred when both sides need
		// less than the leftover space. Example: a width of 300 with radius 100 gives 50 on each
		// side.
		if (getRadius() < 0)
			left = right = top = bottom = 0;

		float addWidth = (bounds.width - getRadius() * 2) / 2;
		float addHeight = (bounds.height - getRadius() * 2) / 2;
		if (left < addWidth && right < addWidth) {
			left = right = addWidth;
		}
		if (top < addHeight && bottom < addHeight) {
			top = bottom = addHeight;
		}
	}

	@Override
	public final void addSegment(TextRun5 tx, boolean isTickValue) {
		ChartAxis ctx = isTickValue ? endEdge : startEdge;
		long pt = polarToPoint(isTickValue ? startEdge.getScale()
				.getLast() : tx.getValue(),
				isTickValue ? tx.getValue() : endEdge.getScale()
						.getLast());
		PositionedShape res = tx.layoutFitted(
				owner.computeHeight(), 0, 22,
				ctx.getTickMarks(), ctx.getBorder(), owner);
		// The point's x comes from the low 32 bits and y from the high float.
		float saveX = Float.intBitsToFloat((int)(pt & 0xffffffff));
		float saveY = DateParseHelper.highFloat(pt);
		Rect2 rect2 = res.bounds;
		// End-axis labels sit left of their point and are centred vertically; start-axis labels
		// are moved by quadrant, and angles outside these ranges leave the point unchanged.
		if (isTickValue) {
			saveX -= rect2.width + endEdge.getTickPadding();
			saveY -= rect2.height / 2;
		} else {
			float val = tx.getValue() - startEdge.getScale().getFirst();
			float angle = getAngleStep() * val;
			if (angle == 0) {
				saveX -= rect2.width / 2;
				saveY -= rect2.height + startEdge.getTickPadding();
			} else if (angle > 0 && angle < 180) {
				saveX += startEdge.getTickPadding();
				saveY -= rect2.height / 2;
			} else if (angle == 180) {
				saveX -= rect2.width / 2;
				saveY += startEdge.getTickPadding();
			} else if (angle > 180 && angle < 360) {
				saveX = saveX - rect2.width - startEdge.getTickPadding();
				saveY -= rect2.height / 2;
			}

		}

		app.core.AffineTransform tf = res.shape.parent;
		tf.translate(saveX, saveY);
		this.owner.currentBox().add(res.shape);
	}
}
