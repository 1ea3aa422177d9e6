/*
 * Skips a rectangle in the payload and, when played, fills the context's collected clipPath with
 * the current fill type, then clears it.
 */
package d.f.a.d.records;

import android.graphics.Path;

import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class EndPathFillRecord extends Chunk {
	public EndPathFillRecord() {
		super(62);
	}

	@Override
	public final void readPayload(ByteSource source, int size) {
		BinaryReader reader = (BinaryReader) source;
		// The rectangle is read only to move the reader past it.
		reader.readRect();
	}

	@Override
	public final void play(RenderContext context) {
		Path clipPath = context.clipPath;
		if (clipPath != null) {
			clipPath.setFillType(context.fillType);
			context.fillPath(clipPath, true);
			// Clearing clipPath makes a repeated record do nothing until a new path is collected.
			context.clipPath = null;
		}
	}
}
