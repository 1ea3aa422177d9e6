/*
 * Reads a mapping mode code, resolves it through MapMode.byCode, and on play sets the context's
 * map mode.
 */
package d.f.a.d.records;

import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.gdi.constants.MapMode;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public class MapModeRecord extends Chunk {
	public MapModeRecord() {
		super(17);
	}
	
	/**
	 * The byte argument is ignored; it only selects type code 259 instead of 17.
	 */
	public MapModeRecord(byte b) {
		super(259);
	}

	public MapMode mode;

	@Override
	public final void play(RenderContext context) {
		// A code not found in byCode leaves mode null, and play then uses MM_TEXT.
		context.mapMode = mode == null ? MapMode.MM_TEXT : mode;
	}

	@Override
	public void readPayload(ByteSource source, int size) {
		BinaryReader reader = (BinaryReader) source;
		int mappingMode = reader.readIntNarrow();
		mode = MapMode.byCode.get(mappingMode);
	}
	
	@Override
	public String toString() {
		return super.toString()+" mode: "+mode.name();
	}
}
