/*
 * Fills and then strokes the path left by the last path bracket, using the context's fill type,
 * and then drops that path.
 */
package app.graphics.emf.gdi.records;

import android.graphics.Path;

import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class StrokeAndFillPathRecord extends Chunk {
	public StrokeAndFillPathRecord() {
		super(63);
	}

	@Override
	public final void readPayload(ByteSource source, int size) {
		BinaryReader reader = (BinaryReader) source;
		// The bounds are read only to move past them; playback does not use them.
		reader.readRect();
	}

	@Override
	public final void play(RenderContext context) {
		Path clipPath = context.clipPath;
		if (clipPath != null) {
			// fillPath may transform the path it is given, so the outline gets its own copy.
			Path outline = new Path(clipPath);
			clipPath.setFillType(context.fillType);
			context.fillPath(clipPath, true);
			context.strokePath(outline, true);
			// With the path cleared, a later path record without a new bracket finds null and
			// draws nothing.
			context.clipPath = null;
		}
	}
}
