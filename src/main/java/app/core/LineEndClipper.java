package app.core;

/**
 * Shortens the open lines of a shape at the ends that get a filled arrowhead (a triangle or an
 * arrow), so that the thick line stops inside the head instead of poking out at its tip. A head is
 * 3 times its length factor times the line width (at least 2) long, as ArrowHeadBuilder draws
 * it; the line loses half of that, and keeps at least a tenth of its straight end segment.
 */
public final class LineEndClipper {
	private LineEndClipper() {
	}

	/**
	 * A copy of the shape with its open lines shortened; the shape itself is left as it is.
	 */
	public static ContainerNode2 clip(ContainerNode2 shape, LayoutPair lineEnds) {
		ContainerNode2 result = shape.copy(true);
		if (lineEnds == null) {
			return result;
		}
		float width = lineEnds.scale <= 2.0F ? 2.0F : lineEnds.scale;
		float startCut = cutLength(lineEnds.primary, width);
		float endCut = cutLength(lineEnds.secondary, width);
		for (int i = 0; i < result.size(); i++) {
			PathBuilder path = (PathBuilder) result.get(i);
			if (path.closed || path.size() == 0) {
				continue;
			}
			Object first = path.get(0);
			Object last = path.get(path.size() - 1);
			if (startCut > 0.0F && first instanceof PathShape) {
				LongList2 points = ((PathShape) first).points;
				if (points.size >= 2) {
					points.set(0, moveToward(points.get(0), points.get(1), startCut));
				}
			}
			if (endCut > 0.0F && last instanceof PathShape) {
				LongList2 points = ((PathShape) last).points;
				int end = points.size - 1;
				if (end >= 1) {
					points.set(end, moveToward(points.get(end), points.get(end - 1), endCut));
				}
			}
		}
		return result;
	}

	/**
	 * How much the line loses under a head of this style: nothing for heads that are not filled.
	 */
	public static float cutLength(LineEndStyle style, float lineWidth) {
		if (style == null || (style.type != 1 && style.type != 2)) {
			return 0.0F;
		}
		return 3.0F * ArrowHeadBuilder.arrowSizes[style.length] * lineWidth / 2.0F;
	}

	/**
	 * The point moved by distance toward target, but no further than nine tenths of the way.
	 */
	public static long moveToward(long point, long target, float distance) {
		float x = Float.intBitsToFloat((int) point);
		float y = DateParseHelper.highFloat(point);
		float dx = Float.intBitsToFloat((int) target) - x;
		float dy = DateParseHelper.highFloat(target) - y;
		float length = (float) Math.sqrt(dx * dx + dy * dy);
		if (length == 0.0F) {
			return point;
		}
		float t = Math.min(distance / length, 0.9F);
		return DateParseHelper.packFloats(x + dx * t, y + dy * t);
	}
}
