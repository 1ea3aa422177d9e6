/*
 * Reads a point, an integer and two floats from the payload without storing any of them, for type
 * code 41.
 */
package d.f.a.d.records;

import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class StateRecord extends Chunk {
	public StateRecord() {
		super(41);
	}

	@Override
	public final void readPayload(ByteSource source, int size) {
		BinaryReader reader = (BinaryReader) source;
		reader.readPointUpdatingBounds();
		reader.readIntNarrow();
		reader.readFloat();
		reader.readFloat();
	}
}
