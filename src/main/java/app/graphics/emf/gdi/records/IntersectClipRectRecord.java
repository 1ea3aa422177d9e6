package app.graphics.emf.gdi.records;

import android.graphics.Rect;

import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public class IntersectClipRectRecord extends Chunk {
	public IntersectClipRectRecord() {
		super(30);
	}

	/**
	 * The byte value is ignored. This constructor only selects type code 1046.
	 */
	public IntersectClipRectRecord(byte b) {
		super(1046);
	}

	public Rect bounds;

	@Override
	public final void play(RenderContext context) {
		// The clip becomes the part of the current clip that lies in the rectangle.
		context.canvas.clipRect(bounds);
	}

	@Override
	public void readPayload(ByteSource source, int size) {
		BinaryReader reader = (BinaryReader) source;
		bounds = reader.readRect();
	}

	@Override
	public String toString() {
		return super.toString() + " " + bounds.toShortString();
	}
}
