/*
 * Outlines the path gathered in the context's clip path, if there is one, and clears it; the
 * payload's bounds rectangle is read only to move past it.
 */
package d.f.a.d.records;

import android.graphics.Path;

import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class StrokePathRecord extends Chunk {
	public StrokePathRecord() {
		super(64);
	}

	@Override
	public final void readPayload(ByteSource source, int size) {
		BinaryReader reader = (BinaryReader) source;
		reader.readRect();
	}

	@Override
	public final void play(RenderContext context) {
		Path clipPath = context.clipPath;
		if (clipPath != null) {
			// The path is outlined with the current pen, then dropped.
			context.strokePath(clipPath, true);
			// Cleared, so a later StrokePath with no new path draws nothing.
			context.clipPath = null;
		}
	}
}
