/*
 * PolyPolygonRecord subclass whose readPoints reads cptl points with reader.readPoints. The type
 * code is 8, or 1336 from the byte constructor, which ignores its argument.
 */
package d.f.a.d.records;

import android.graphics.Point;

import app.gdi.records.base.PolyPolygonRecord;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public class PolygonRecord extends PolyPolygonRecord {
	
	public PolygonRecord() {
		super(8);
	}
	
	public PolygonRecord(byte b) {
		super(1336);
	}

	@Override
	public final Point[] readPoints(ByteSource source, int cptl) {
		BinaryReader reader = (BinaryReader) source;
		return reader.readPoints(cptl);
	}
}
