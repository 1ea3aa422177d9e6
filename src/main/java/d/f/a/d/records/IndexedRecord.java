/*
 * Reads an object-table index and then a Pen from the same reader, and on play stores that pen
 * under the index in the context.
 */
package d.f.a.d.records;

import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.gdi.object.Pen;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public class IndexedRecord extends Chunk {

	public IndexedRecord() {
		super(38);
	}
	
	public IndexedRecord(int type) {
		super(type);
	}
	
	public int index;
	public Pen pen;
	
	@Override
	public void play(RenderContext context) {
		context.putObject(index, pen);
	}

	@Override
	public void readPayload(ByteSource source, int size) {
		BinaryReader reader = (BinaryReader) source;		
		index = reader.readIntNarrow();
		// Each readPayload call creates a new Pen, so rereading replaces the pen instead of
		// updating it.
		pen = new Pen();
		pen.read(reader);
	} 
	

	@Override
	public String toString() {
		// pen stays null until readPayload has run.
		return super.toString() + " index " + index + "; " + pen.toString();
	}
}
