/*
 * Static helpers that build stroked vector containers for connector lines: a thin dashed line from
 * one rectangle to another, either direct or bent, a 90-degree arc marker appended to a path, and
 * a plain thin polyline. An instance holds only its owner and a background color, and the static
 * helpers use neither.
 */
package app.render;

import app.core.ArcSegment;
import app.core.ContainerNode2;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.FourFieldTable;
import app.core.PackedVector4;
import app.core.PathBuilder;
import app.core.Rect2;
import app.core.StrokeStyle2;
import app.util.Helpers;
import doc.util.Strings;

public final class ConnectorPainter {
	public PageRenderer owner;
	public DrColor backgroundColor = new DrColor(255, 242, 242, 242);

	public ConnectorPainter(PageRenderer owner) {
		this.owner = owner;
	}

	public static ContainerNode2 createBorderPath(DrColor color, Rect2 from, Rect2 to, boolean direct) {
		// Horizontal distance to the bend: the gap between from's right edge and to.x, less 30.
		// For example, a right edge of 100 and to.x of 200 give 70, so the bend stands at x 170,
		// 30 left of to.
		float offset = to.x - from.getRight() - 30.0F;
		StrokeStyle2 stroke = new StrokeStyle2(color, 0.25F);
		stroke.setDashStyle(2);
		ContainerNode2 container = new ContainerNode2(stroke);
		PathBuilder path = Helpers.createAndWrite(container);
		long[] points;
		// Direct mode draws one segment from the bend point at from.y. Otherwise the line starts
		// at from's right-middle, runs level to the bend, then angles to to.x at to.y + 3.
		if (direct) {
			points = new long[]{
				DateParseHelper.packFloats(from.getRight() + offset, from.y), DateParseHelper.packFloats(to.x, to.y + 3.0F)
			};
			path.addLines(points, false);
		} else {
			points = new long[]{
				DateParseHelper.packFloats(from.getRight(), from.getCenterY()),
				DateParseHelper.packFloats(from.getRight() + offset, from.getCenterY()),
				DateParseHelper.packFloats(to.x, to.y + 3.0F)
			};
			path.addLines(points, false);
		}

		return container;
	}

	public static void addMarker(PathBuilder path, long center, float startAngle) {
		// The marker is a 6 by 6 arc that sweeps 90 degrees from startAngle about center; it is
		// turned into curve segments, and each one is appended to the path in order.
		ArcSegment arc = new ArcSegment();
		arc.size = Strings.packPair(6.0F, 6.0F);
		arc.startAngle = startAngle;
		arc.sweepAngle = 90.0;
		arc.center = center;
		FourFieldTable segments = arc.toCurves();

		for (int i = 0; i < segments.size(); i++) {
			path.add(new PackedVector4(segments, i));
		}
	}

	public static ContainerNode2 createPolyline(DrColor color, long[] points) {
		ContainerNode2 container = new ContainerNode2(new StrokeStyle2(color, 0.2F));
		PathBuilder path = new PathBuilder();
		container.add(path);
		path.addLines(points, false);
		return container;
	}
}
