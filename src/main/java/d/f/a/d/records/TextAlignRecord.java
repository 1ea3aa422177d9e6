/*
 * Holds a color value, read with readColor or passed to the constructor, and on play writes it to
 * the context's textColor.
 */
package d.f.a.d.records;

import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public class TextAlignRecord extends Chunk {
	
	public TextAlignRecord() {
		super(24);
	}
	
	public TextAlignRecord(int align) {
		super(24);
		this.align = align;
	}

	public int align;

	@Override
	public final void play(RenderContext context) {
		context.textColor = align;
	}

	@Override
	public void readPayload(ByteSource source, int size) {
		BinaryReader reader = (BinaryReader) source;
		align = reader.readColor();
	}

	@Override
	public String toString() {
		// Prints the value as lowercase hex through its Integer hash code; for example, 255 prints
		// as ff.
		return super.toString() + String.format(" %1$h", align);
	}
}
