/*
 * Sums the lengths of the curves and point paths fed to it, adding the gap from each piece's end
 * to the next piece's start. The total, last end point and flag are static, so all instances share
 * them and nothing here resets them.
 */
package app.render;

import app.core.AbstractRenderer;
import app.core.DateParseHelper;
import app.core.PackedVector4;
import app.core.PathShape;

public final class RunningTotal extends AbstractRenderer {

	public static float total;

	public static long lastOffset;

	public static boolean hasPrevious;

	@Override
	public final void accumulate(PackedVector4 curve) {
		// The first piece adds no gap because hasPrevious is still false.
		if (hasPrevious)
			total += DateParseHelper.distance(lastOffset, curve.comp0);

		total += (float) DateParseHelper.curveLength(curve.comp0, curve.comp1, curve.comp2, curve.comp3);

		lastOffset = curve.comp3;

		hasPrevious = true;
	}

	@Override
	public final void accumulatePath(PathShape path) {
		// An empty path adds nothing and leaves the last end point unchanged.
		if (path.points.size == 0) return;

		if (hasPrevious)
			total += DateParseHelper.distance(lastOffset, path.points.get(0));

		// n points give n - 1 segments; for example, 3 points add two distances.
		for (int i = 0; i < path.points.size - 1; i++) {
			total += DateParseHelper.distance(path.points.get(i), path.points.get(i + 1));
		}

		lastOffset = path.points.get(path.points.size - 1);

		hasPrevious = true;
	}

}
