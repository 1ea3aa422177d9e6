/*
 * Appends cubic curves to the context's open path without drawing them. Each group of three
 * points, starting at index 0, adds one curve from the path's current point.
 */
package d.f.a.d.records;

import android.graphics.Path;
import android.graphics.Point;

import app.gdi.core.RenderContext;
import app.gdi.records.base.PolyRecord;
import app.emf.reader.ByteSource;

public class PolylineRecord extends PolyRecord {
	
	public PolylineRecord() {
		super(5);
	}
	
	public PolylineRecord(int type) {
		super(type);
	}

	@Override
	public final void play(RenderContext context) {
		Point[] points = this.points;
		int count = this.count;
		Path path = context.path;
		// Nothing happens without points or when context.path is not being collected.
		if (points == null || points.length<=0 ) return;		
		else if (path == null) return;
		
		// With count 6 and 7 points, limit is 6, so indices 0-2 and 3-5 become two curves and
		// index 6 is ignored.
		int limit = Math.min(count, points.length);
		for (int i = 0; i + 2 < limit; i += 3) {
			Point c1 = points[i];
			Point c2 = points[i+1];
			Point end = points[i+2];				
			path.cubicTo(c1.x, c1.y, c2.x, c2.y, end.x, end.y);
		}
	}

	@Override
	public void readPayload(ByteSource source, int size) {
		super.readShortPoints(source);
	}
}
