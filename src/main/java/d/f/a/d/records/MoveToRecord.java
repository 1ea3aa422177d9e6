package d.f.a.d.records;

import android.graphics.Path;
import android.graphics.Point;

import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public class MoveToRecord extends Chunk {
	public MoveToRecord() {
		super(27);
	}

	/**
	 * Subclasses read the point in their own form under their own type code.
	 */
	public MoveToRecord(int type) {
		super(type);
	}

	public Point point;

	@Override
	public final void play(RenderContext context) {
		// Inside a path bracket a new figure starts in the same path; outside it the path only
		// holds the new current position.
		Path path = context.path;
		if (path == null || !context.hasClipPath) {
			path = new Path();
			context.path = path;
		}
		path.moveTo(point.x, point.y);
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
