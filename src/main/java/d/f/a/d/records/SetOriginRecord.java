/*
 * Window-origin record of type 10: it reads a point and, when played, makes it the context's
 * window origin.
 */
package d.f.a.d.records;

import android.graphics.Point;

import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public class SetOriginRecord extends Chunk {
	public SetOriginRecord() {
		super(10);
	}

	/**
	 * Takes another type code in place of 10.
	 */
	public SetOriginRecord(int type) {
		super(type);
	}

	public Point origin;

	@Override
	public void play(RenderContext context) {
		context.windowOrigin = origin;
		// The matrix is rebuilt right after the window origin changes.
		context.updateMatrix();
	}

	@Override
	public void readPayload(ByteSource source, int size) {
		BinaryReader reader = (BinaryReader) source;
		origin = reader.readPoint(false);
	}

	@Override
	public String toString() {
		// The payload must have been read first, since origin is null until then.
		return super.toString() + " x: " + origin.x + " y: " + origin.y;
	}
}
