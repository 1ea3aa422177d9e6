/*
 * Reads an object-table index, skips four integers, then parses an ExtPen from the rest of the
 * payload. play stores that pen under the index.
 */
package d.f.a.d.records;

import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.gdi.object.ExtPen;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class PaletteEntryRecord extends Chunk {
	public PaletteEntryRecord() {
		super(95);
	}

	public int index;

	public ExtPen entry;

	@Override
	public final void play(RenderContext context) {
		context.putObject(index, entry);
	}

	@Override
	public final void readPayload(ByteSource source, int size) {
		BinaryReader reader = (BinaryReader) source;
		index = reader.readIntNarrow();
		// These four reads only move the reader to the start of the pen data, which ExtPen
		// expects.
		reader.readIntNarrow();
		reader.readIntNarrow();
		reader.readIntNarrow();
		reader.readIntNarrow();
		entry = new ExtPen(reader);
	}

	@Override
	public final String toString() {
		// entry is set only by readPayload.
		return super.toString() + entry.toString();
	}
}
