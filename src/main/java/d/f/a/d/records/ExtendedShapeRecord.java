/*
 * ShapeRecord variant with type code 92 that reads its points in the long form, then reads and
 * discards one byte per counted point.
 */
package d.f.a.d.records;

import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class ExtendedShapeRecord extends ShapeRecord {
	public ExtendedShapeRecord() {
		super(92);
	}
	
	@Override
	public final void readPayload(ByteSource source, int size) {
		super.readLongPoints(source);
		
		int cByte = count;
		BinaryReader reader = (BinaryReader) source;
		reader.readByteArray(cByte);
	}
}
