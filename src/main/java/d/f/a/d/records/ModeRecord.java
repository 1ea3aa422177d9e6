/*
 * Reads one integer with type code 57, and on play writes it into the context's stateDepth field.
 */
package d.f.a.d.records;

import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class ModeRecord extends Chunk {
	public int mode;

	public ModeRecord() {
		super(57);
	}

	@Override
	public final void play(RenderContext context) {
		context.stateDepth = mode;
	}

	@Override
	public final void readPayload(ByteSource source, int size) {
		BinaryReader reader = (BinaryReader) source;
		mode = reader.readIntNarrow();
	}
}
