/*
 * PolyPolygonRecord subclass with type code 91 whose readPoints reads cpts points in short form
 * through reader.readShortPoints.
 */
package d.f.a.d.records;

import android.graphics.Point;

import app.gdi.records.base.PolyPolygonRecord;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class PolygonToRecord extends PolyPolygonRecord {
	public PolygonToRecord() {
		super(91);
	}

	@Override
	public final Point[] readPoints(ByteSource source, int cpts) {
		BinaryReader reader = (BinaryReader) source;
		return reader.readShortPoints(cpts);
	}
}
