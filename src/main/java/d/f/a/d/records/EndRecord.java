/*
 * Marker record with type code 14 that draws nothing. readPayload hands size to readIntArray to
 * consume the payload and lets an EOFException from a short stream propagate.
 */
package d.f.a.d.records;

import app.gdi.core.Marker;
import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

import java.io.EOFException;

public final class EndRecord extends Chunk implements Marker {
	public EndRecord() {
		super(14);
	}

	@Override
	public final void play(RenderContext context) {
	}

	@Override
	public final void readPayload(ByteSource source, int size) throws EOFException {
		BinaryReader reader = (BinaryReader) source;
		reader.readIntArray(size);
	}
}
