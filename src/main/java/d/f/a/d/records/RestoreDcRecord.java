/*
 * Skips a rectangle in the payload, and on play only calls context.resetClip.
 */
package d.f.a.d.records;

import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class RestoreDcRecord extends Chunk {
	public RestoreDcRecord() {
		super(29);
	}

	@Override
	public final void play(RenderContext context) {
		context.resetClip();
	}

	@Override
	public final void readPayload(ByteSource source, int size) {
		BinaryReader reader = (BinaryReader) source;
		// The rectangle is read only to move the reader past it.
		reader.readRect();
	}
}
