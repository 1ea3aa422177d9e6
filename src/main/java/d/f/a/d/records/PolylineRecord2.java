package d.f.a.d.records;

import android.graphics.Path;
import android.graphics.Point;

import app.gdi.core.RenderContext;
import app.gdi.records.base.PolyRecord;
import app.emf.reader.ByteSource;

public class PolylineRecord2 extends PolyRecord {
	public PolylineRecord2() {
		super(4);
	}

	/**
	 * Subclasses read the points in their own form under their own type code.
	 */
	public PolylineRecord2(int type) {
		super(type);
	}

	@Override
	public final void play(RenderContext context) {
		Point[] points = this.points;
		if (points == null || points.length <= 0) return;
		int limit = Math.min(count, points.length);
		Path path = new Path();
		path.moveTo(points[0].x, points[0].y);
		for (int i = 1; i < limit; i++) {
			path.lineTo(points[i].x, points[i].y);
		}
		// An open line is only stroked; it does not move the current position.
		context.strokePath(path, false);
	}

	@Override
	public void readPayload(ByteSource source, int size) {
		super.readShortPoints(source);
	}
}
