package d.f.a.d.records;

import android.graphics.Path;
import android.graphics.Point;

import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public class LineToRecord extends Chunk {
	public LineToRecord() {
		super(54);
	}

	/**
	 * Subclasses read the point in their own form under their own type code.
	 */
	public LineToRecord(int type) {
		super(type);
	}

	public Point point;

	@Override
	public final void play(RenderContext context) {
		lineTo(context, new Point[] {point}, 1);
	}

	/**
	 * Draws lines from the current position through the points. The context's path holds the
	 * current position; inside a path bracket the lines stay in it, outside they are stroked and
	 * the path starts again at the last point.
	 */
	public static void lineTo(RenderContext context, Point[] points, int count) {
		int limit = Math.min(count, points.length);
		if (limit <= 0) return;
		Path path = context.path;
		if (path == null) {
			// Without a MoveTo the current position is the origin.
			path = new Path();
			path.moveTo(0, 0);
		}
		for (int i = 0; i < limit; i++) {
			path.lineTo(points[i].x, points[i].y);
		}
		if (context.hasClipPath) {
			context.path = path;
			return;
		}
		context.strokePath(path, false);
		Path next = new Path();
		next.moveTo(points[limit - 1].x, points[limit - 1].y);
		context.path = next;
	}

	@Override
	public void readPayload(ByteSource source, int size) {
		BinaryReader reader = (BinaryReader) source;
		point = reader.readPointUpdatingBounds();
	}

	@Override
	public String toString() {
		return super.toString() + " x: " + point.x + " y: " + point.y;
	}
}
