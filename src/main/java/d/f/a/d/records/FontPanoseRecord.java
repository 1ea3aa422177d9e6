/*
 * Reads an object-table index and a PanoseFont parsed from the same reader, and on play stores
 * that font under the index in the context.
 */
package d.f.a.d.records;

import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.gdi.object.PanoseFont;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

import java.io.IOException;

public class FontPanoseRecord extends Chunk {
	
	public FontPanoseRecord() {
		super(82);
	}
	
	public FontPanoseRecord(int type) {
		super(type);
	}

	public PanoseFont panose;
	public int fontIndex;

	@Override
	public void readPayload(ByteSource source, int size) throws IOException {
		BinaryReader reader = (BinaryReader) source;
		// The index comes first in the stream, and PanoseFont continues reading from the position
		// after it.
		fontIndex = reader.readIntNarrow();
		panose = new PanoseFont(reader);
	}

	@Override
	public String toString() {
		// Prints only the class name rather than super.toString(), and adds the font details only
		// once a PanoseFont has been read.
		return getClass().getSimpleName() + (panose == null ? "" : (" LogFontPanose:\n" + panose.toString()));
	}

	@Override
	public void play(RenderContext context) {
		context.putObject(fontIndex, panose);
	}
}
