package d.f.a.d.records;

import android.graphics.Path;
import android.graphics.Point;

import app.gdi.core.RenderContext;
import app.gdi.records.base.PolyRecord;
import app.emf.reader.ByteSource;

public class PolygonRecord2 extends PolyRecord {
	public PolygonRecord2() {
		super(3);
	}

	/**
	 * Subclasses read the points in their own form under their own type code.
	 */
	public PolygonRecord2(int type) {
		super(type);
	}

	@Override
	public final void play(RenderContext context) {
		Point[] points = this.points;
		if (points == null || points.length <= 0) return;
		int limit = Math.min(count, points.length);
		Path path = new Path();
		path.setFillType(context.fillType);
		path.moveTo(points[0].x, points[0].y);
		for (int i = 1; i < limit; i++) {
			path.lineTo(points[i].x, points[i].y);
		}
		// The last point is joined back to the first, then the polygon is stroked and filled.
		path.close();
		context.strokePath(path, false);
		context.fillPath(path, false);
	}

	@Override
	public void readPayload(ByteSource source, int size) {
		super.readShortPoints(source);
	}
}
