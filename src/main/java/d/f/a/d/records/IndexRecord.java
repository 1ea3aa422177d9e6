/*
 * Reads an object-table index, and on play passes null to context.putObject for that index, so the
 * slot holds no object.
 */
package d.f.a.d.records;

import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public class IndexRecord extends Chunk {
	
	public IndexRecord() {
		super(40);
	}
	
	/**
	 * Lets a caller use this read and play logic under another type code.
	 */
	public IndexRecord(int type) {
		super(type);
	}

	public int index;

	@Override
	public final void play(RenderContext context) {
		context.putObject(index, null);
	}

	@Override
	public void readPayload(ByteSource source, int size) {
		BinaryReader reader = (BinaryReader) source;
		index = reader.readIntNarrow();
	}

	@Override
	public String toString() {
		return super.toString() + " index: " + index;
	}
}
