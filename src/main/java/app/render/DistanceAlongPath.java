/*
 * Finds the point at a given fraction of a path's length by walking the path twice through the
 * renderer callbacks. The first pass, with inside false, only sums segment lengths into
 * accumulatedLength. The second pass sets targetLength to that total times the fraction, stops at
 * the segment where the running sum reaches the target, and stores the interpolated point in
 * resultPosition. Each point is a long whose low 32 bits hold x as float bits and whose high part,
 * read by highFloat, holds y.
 */
package app.render;

import app.core.AbstractRenderer;
import app.core.DateParseHelper;
import app.core.LongList2;
import app.core.MathUtil2;
import app.core.PackedVector4;
import app.core.PathBuilder;
import app.core.PathShape;
import app.util.Helpers;

public final class DistanceAlongPath extends AbstractRenderer
{
	public long resultPosition = 0L;
	public float accumulatedLength;
	public float targetLength;
	public boolean inside;
	public boolean found;

	@Override
	public final void visitVector(PackedVector4 vector)
	{
	}

	@Override
	public final void visitPath(PathShape path)
	{
		// Once the second pass has found its point, any later paths are skipped.
		if (inside && found)
		{
			return;
		}
		LongList2 points = path.points;
		if (points.size < 2)
		{
			return;
		}
		float ylen;
		float height;
		for (int i = 1; i < points.size; i++)
		{
			long point1 = points.get(i - 1);
			long point2 = points.get(i);
			height = (Float.intBitsToFloat((int) point2) - Float.intBitsToFloat((int) point1));
			ylen = DateParseHelper.highFloat(point2) - DateParseHelper.highFloat(point1);
			float len = (float) Math.sqrt(ylen * ylen + height * height);
			accumulatedLength += len;
			if (inside)
			{
				if (accumulatedLength >= targetLength)
				{
					// The distance into this segment is its length minus the overshoot: with len
					// 5, a sum of 12 and a target of 10, the point lies 3 along the segment.
					resultPosition = computePointOnSegment(point1, point2,
							len - (accumulatedLength - targetLength));
					found = true;
					break;
				}
			}
		}
	}

	public static long computePointOnSegment(long point1, long point2, float dist1)
	{
		float g = DateParseHelper.highFloat(point2)
				- DateParseHelper.highFloat(point1);
		float h = Float.intBitsToFloat((int) point2)
				- Float.intBitsToFloat((int) point1);
		float x;
		// For a vertical segment the slope is undefined, so x stays put and y moves by dist1 in
		// the direction of g's sign.
		if (h == 0)
		{
			x = Float.intBitsToFloat((int) point1);
			float y = DateParseHelper.highFloat(point1) + dist1 * MathUtil2.sign(g);
			return DateParseHelper.packFloats(x, y);
		}
		float slope = g / h;
		// The horizontal step is chosen so the step along the segment equals dist1: with slope
		// 0.75 and dist1 5 it is 4, so y moves by 3.
		x = dist1 / (float) Math.sqrt(slope * slope + 1);
		// The step is negated when the segment runs towards smaller x.
		if (Float.intBitsToFloat((int) point1) > Float.intBitsToFloat((int) point2))
		{
			x = -x;
		}
		float y = slope * x;
		x = Float.intBitsToFloat((int) point1) + x;
		return Helpers.toLongFloat(point1, y, x);
	}

	public final long measureSegmentPosition(PathBuilder pathBuilder, float distance)
	{
		accumulatedLength = 0;
		inside = false;
		found = false;
		pathBuilder.applyTo(this);
		float total = accumulatedLength;
		accumulatedLength = 0;
		inside = false;
		found = false;
		// A distance of 0.5 targets the midpoint. A value above 1 is never reached, so
		// resultPosition keeps its previous value, initially 0, as it does when the path has fewer
		// than two points.
		targetLength = total * distance;
		accumulatedLength = 0;
		inside = true;
		found = false;
		pathBuilder.applyTo(this);
		return resultPosition;
	}
}
