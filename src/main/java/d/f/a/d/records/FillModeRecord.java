/*
 * Reads a fill mode integer, and on play sets the context fill type that later fills, such as
 * EndPathFillRecord's, apply.
 */
package d.f.a.d.records;

import android.graphics.Path;

import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public class FillModeRecord extends Chunk {
	public FillModeRecord() {
		super(19);
	}
	
	public FillModeRecord(int mode) {
		super(19);
		this.mode = mode;
	}
	
	public int mode;

	@Override
	public final void play(RenderContext context) {		
		final int WINDING = 2;
				
		// Only mode 2 maps to WINDING, and every other value, including 0 and unknown codes, falls
		// back to EVEN_ODD; for example, mode 1 gives EVEN_ODD.
		switch(mode) {
		case WINDING:
			context.fillType = Path.FillType.WINDING;
			break;
		default:
			context.fillType = Path.FillType.EVEN_ODD;
		}
	}

	@Override
	public void readPayload(ByteSource source, int size) {
		BinaryReader reader = (BinaryReader) source;
		mode = reader.readIntNarrow();
	}
	
	@Override
	public String toString() {
		// Uses the same mode-2 test as play, so the printed type matches what play applies.
		return super.toString()+" mode: "+(mode == 2 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
	}
}
