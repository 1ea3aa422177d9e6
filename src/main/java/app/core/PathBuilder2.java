/*
 * Turns the points of source.scaler into a list of closed subpaths. A point with smooth or forced
 * set is added as a single-point PathShape. Any other point becomes the middle of a PackedVector4
 * built from the previous point, itself and the next point, and a midpoint is inserted when the
 * next point is not smooth either. A point with endsSubpath set closes the current PathBuilder
 * into the result and starts a new one. invertY negates every y coordinate written.
 */
package app.core;

import java.util.ArrayList;

public final class PathBuilder2 {
	public static ContainerNode2 buildPath(PixelScaleHolder source, boolean invertY) {
		int sign = 1;
		if (invertY) {
			sign = -1;
		}
		ContainerNode2 paths = new ContainerNode2();
		PathBuilder path = new PathBuilder();

		PathPoint point = source.scaler.pointAt(0);

		point.forced = true;

		path.add(new PathShape(new float[] { point.x, sign * point.y }));

		PathPoint previous = point;
		
		int i = 1;
		// Runs up to and including pointCount; where pointAt returns null, the current point is
		// reused instead.
		while (i <= source.scaler.pointCount()) {
			PathPoint following;
			if (i < source.scaler.pointCount() && !previous.endsSubpath) {
				PathPoint loaded = source.scaler.pointAt(i);
				following = point;
				point = loaded;
			} else {
				following = source.scaler.pointAt(i);
				if (following != null) {
					following.forced = true;
				} else {
					following = point;
				}
			}
			PathPoint start;
			if (!point.smooth && !point.forced) {
				int nextIndex = i + 1;
				if (nextIndex < source.scaler.pointCount() && !point.endsSubpath) {
					PathPoint loaded = source.scaler.pointAt(nextIndex);
					start = following;
					following = loaded;
				} else {
					start = source.scaler.pointAt(nextIndex);
					if (start != null) {
						start.forced = true;
					} else {
						start = following;
					}
				}
				if (following.smooth) {
					path.add(
							new PackedVector4(DateParseHelper.packFloats(previous.x, sign * previous.y),
									DateParseHelper.packFloats(point.x, sign * point.y),
									DateParseHelper.packFloats(following.x, sign * following.y)));
					previous = point;
					point = following;
					i = nextIndex;
				} else {
					// Insert a point halfway between the two control points.
					int dx = MathUtil.toInt((following.x - point.x) / 2.0F);
					int dy = MathUtil.toInt((following.y - point.y) / 2.0F);
					PathPoint midpoint = new PathPoint(dx, dy, point.x + dx, point.y + dy, true, false);

					path.add(
							new PackedVector4(DateParseHelper.packFloats(previous.x, sign * previous.y),
									DateParseHelper.packFloats(point.x, sign * point.y),
									DateParseHelper.packFloats(midpoint.x, sign * midpoint.y)));
					previous = point;
					// The midpoint becomes the current point, so it opens the next segment in
					// place of the unpaired next point.
					point = midpoint;
				}
			} else {
				path.add(new PathShape(new float[] { point.x, sign * point.y }));
				start = following;
			}
			// Once a subpath ends, the finished path is closed and stored, and the point at index
			// i starts the next one.
			if (previous.endsSubpath) {
				path.closed = true;
				paths.add(path);
				path = new PathBuilder();
				if (i < source.scaler.pointCount()) {
					point = source.scaler.pointAt(i);
				}
			}
			previous = point;

			i++;
			point = start;
		}
		
		// After the loop the last pending point is added and any non-empty path is closed and
		// stored, so a final subpath without endsSubpath is still kept.
		if (point != null && path.size() > 0) {
			path.add(new PathShape(new float[] { point.x, sign * point.y }));
		}
		if (path.size() > 0) {
			path.closed = true;
			paths.add(path);
			new ArrayList<>();

		}
		return paths;
	}
	
	/**
	 * Same as buildPath with every y coordinate negated.
	 */
	public static ContainerNode2 buildInvertedPath(PixelScaleHolder source) {
		return buildPath(source, true);
	}
}
