/*
 * PolyPolygonRecord subclass with type code 7 whose readPoints reads cpts points with
 * reader.readPoints, not the short form.
 */
package d.f.a.d.records;

import android.graphics.Point;

import app.gdi.records.base.PolyPolygonRecord;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class PolygonRecordB extends PolyPolygonRecord {
	public PolygonRecordB() {
		super(7);
	}

	@Override
	public final Point[] readPoints(ByteSource source, int cpts) {
		BinaryReader reader = (BinaryReader) source;
		return reader.readPoints(cpts);
	}
}
