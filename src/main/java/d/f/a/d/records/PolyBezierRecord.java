/*
 * Builds a cubic Bézier path from the points PolyRecord reads: the first point starts the figure
 * and each following group of three adds one curve. The path is then stroked and passed to
 * appendPath.
 */
package d.f.a.d.records;

import android.graphics.Path;
import android.graphics.Point;

import app.gdi.core.RenderContext;
import app.gdi.records.base.PolyRecord;
import app.emf.reader.ByteSource;

public class PolyBezierRecord extends PolyRecord {
	public PolyBezierRecord() {
		super(2);
	}
	
	public PolyBezierRecord(int type) {
		super(type);
	}

	/** Encoding: {start point, (control point, control point, end point)+} */
	@Override
	public final void play(RenderContext context) {
		Point[] points = this.points;
		Path path = new Path();
		// With no points, play returns without stroking or appending anything.
		if (points == null || points.length<=0 ) return;
		
		//1st point
		Point beg = points[0];		
		path.moveTo(beg.x, beg.y);
		
		//middle points
		int limit = Math.min(count, points.length);
		// With limit 7, indices 1-3 and 4-6 give two curves; with limit 6, points 4 and 5 form no
		// full group and are dropped.
		for (int i = 1; i + 2 < limit; i += 3) {
			Point c1 = points[i];
			Point c2 = points[i+1];
			Point end = points[i+2];			
			path.cubicTo(c1.x, c1.y, c2.x, c2.y, end.x, end.y);
		}
		
		context.strokePath(path, true);
		appendPath(context, path);
	}

	@Override
	public void readPayload(ByteSource source, int size) {
		// Reads the short point form; PolyBezierToRecord overrides this to read the long form.
		super.readShortPoints(source);
	}
}
