/*
 * Reads one integer into mode for type code 18 or a caller's code. play does nothing, so the value
 * only shows in toString.
 */
package d.f.a.d.records;

import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public class ModeIntRecord extends Chunk {	
	
	public ModeIntRecord() {
		super(18);
	}
	
	public ModeIntRecord(int type) {
		super(type);
	}
	
	public int mode;

	@Override
	public final void play(RenderContext context) {
	}


	@Override
	public void readPayload(ByteSource source, int size) {
		BinaryReader reader = (BinaryReader) source;
		mode = reader.readIntNarrow();
	}
	
	@Override
	public String toString() {
		return super.toString() + " mode " + mode;
	}
	
}
