/*
 * Holds an integer, read from the payload or passed to the constructor, and on play copies it into
 * the context's textAlign field.
 */
package d.f.a.d.records;

import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public class LayoutRecord extends Chunk {
	
	public LayoutRecord() {
		super(22);
	}
	
	public LayoutRecord(int layout) {
		super(22);
		this.layout = layout;
	}
	
	public int layout;

	@Override
	public final void play(RenderContext context) {
		context.textAlign = this.layout;
	}

	@Override
	public void readPayload(ByteSource source, int size) {
		BinaryReader reader = (BinaryReader) source;
		layout = reader.readIntNarrow();
	}

	@Override
	public String toString() {
		// Formats layout as lowercase hex; for example, 24 prints as 18.
		return super.toString() + String.format(" %1$h", layout);
	}
}
