/*
 * Reads an integer code, looks it up in RasterOp.byCode and, when played, makes that RasterOp the
 * context's current raster operation.
 */
package d.f.a.d.records;

import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.gdi.constants.RasterOp;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public class FontRecord extends Chunk {
	public FontRecord() {
		super(20);
	}
	
	public FontRecord(int type) {
		super(type);
	}
	
	public RasterOp font;

	@Override
	public final void play(RenderContext context) {
		context.rasterOp = font;
	}
	
	@Override
	public void readPayload(ByteSource source, int size) {
		BinaryReader reader = (BinaryReader) source;
		int rop2 = reader.readIntNarrow();
		// A code missing from byCode gives null, which play then stores unchanged.
		font = RasterOp.byCode.get(rop2);
	}
}
