/*
 * Reads count points in short form through PolyRecord, then reads and discards one byte per
 * counted point. play is inherited.
 */
package d.f.a.d.records;

import app.gdi.records.base.PolyRecord;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public class ShapeRecord extends PolyRecord {
	public ShapeRecord() {
		super(56);
	}
	
	public ShapeRecord(int type) {
		super(type);
	}
	
	@Override
	public void readPayload(ByteSource source, int size) {
		super.readShortPoints(source);
		
		int cByte = count;
		BinaryReader reader = (BinaryReader) source;
		reader.readByteArray(cByte);
	}
}
