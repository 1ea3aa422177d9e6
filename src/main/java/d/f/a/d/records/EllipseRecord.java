/*
 * Reads one bounding rectangle and turns it into a clockwise oval path, which is stroked and then
 * filled through the render context.
 */
package d.f.a.d.records;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public class EllipseRecord extends Chunk {
	public EllipseRecord() {
		super(42);
	}
	
	/**
	 * The byte value is ignored. This constructor only selects type code 1048.
	 */
	public EllipseRecord(byte b) {
		super(1048);
	}

	/**
	 * Lets a caller pick any type code other than 42 or 1048.
	 */
	public EllipseRecord(int type) {
		super(type);
	}

	public Rect bounds;

	@Override
	public final void play(RenderContext context) {
		Path path = new Path();
		// The integer rectangle is copied into a RectF because addOval takes float bounds, and
		// bounds must already have been read.
		path.addOval(new RectF(bounds), Path.Direction.CW);
		context.strokePath(path, false);
		context.fillPath(path, false);
	}

	@Override
	public void readPayload(ByteSource source, int size) {
		BinaryReader reader = (BinaryReader) source;
		bounds = reader.readRect();
	}
}
