/*
 * Rectangle record: its payload is a single rectangle, which play turns into a clockwise path,
 * outlines with the current pen and then fills.
 */
package d.f.a.d.records;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public class RectangleRecord extends Chunk {
	public RectangleRecord() {
		super(43);
	}

	/**
	 * The byte value is ignored. This constructor only selects type code 1051.
	 */
	public RectangleRecord(byte b) {
		super(1051);
	}

	public Rect bounds;

	@Override
	public final void play(RenderContext context) {
		Path path = new Path();
		path.addRect(new RectF(bounds), Path.Direction.CW);
		// The outline is drawn first and the fill second, on the same path.
		context.strokePath(path, false);
		context.fillPath(path, false);
	}

	@Override
	public void readPayload(ByteSource source, int size) {
		BinaryReader reader = (BinaryReader) source;
		bounds = reader.readRect();
	}

	@Override
	public String toString() {
		// The payload must have been read first, since bounds is null until then.
		return super.toString() + " " + bounds.toShortString();
	}
}
