/*
 * Reads a point, and on play shifts the canvas's current clip bounds by it and applies the shifted
 * rectangle through context.clipRect.
 */
package d.f.a.d.records;

import android.graphics.Point;
import android.graphics.Rect;

import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class OffsetRecord extends Chunk {
	public OffsetRecord() {
		super(26);
	}

	public Point offset;

	@Override
	public final void play(RenderContext context) {
		// getClipBounds returns a new Rect, so offsetting changes only this copy; for example,
		// clip 0,0,100,100 and offset 10,5 give 10,5,110,105.
		Rect clip = context.canvas.getClipBounds();
		clip.offset(offset.x, offset.y);
		context.clipRect(clip);
	}

	@Override
	public final void readPayload(ByteSource source, int size) {
		BinaryReader reader = (BinaryReader) source;
		boolean bIgnoreBounds = false;
		offset = reader.readPoint(bIgnoreBounds);
	}
}
