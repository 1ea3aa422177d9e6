/*
 * Reads one color value for type code 25 and keeps it for toString only, because play leaves the
 * context unchanged.
 */
package d.f.a.d.records;

import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class ColorRecord extends Chunk {
	public ColorRecord() {
		super(25);
	}

	public int color;

	@Override
	public final void play(RenderContext context) {
	}

	@Override
	public final void readPayload(ByteSource source, int size) {
		BinaryReader reader = (BinaryReader) source;
		color = reader.readColor();
	}

	@Override
	public final String toString() {
		// %1$h prints the Integer's hash code in hex, which is the value itself, so 255 prints as
		// ff.
		return super.toString() + " color " + String.format("%1$h", color);
	}
}
