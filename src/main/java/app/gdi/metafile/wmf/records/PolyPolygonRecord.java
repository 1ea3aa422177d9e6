/*
 * Reads a polygon count, then every polygon's point count, then the points of each polygon in
 * turn, filling the inherited pointCounts and points arrays.
 */
package app.gdi.metafile.wmf.records;

import android.graphics.Point;

import d.f.a.d.records.PolygonRecord;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class PolyPolygonRecord extends PolygonRecord {

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        final BinaryReader r = (BinaryReader) bs;
        final int n = r.readUnsigned16();
        final int[] pointCounts = new int[n];
        final Point[][] points = new Point[n][];
        // All counts come before any points, so two passes are needed: counts [3, 4] lead to
        // reading 3 points and then 4.
        for (int i = 0; i < n; ++i) {
            pointCounts[i] = r.readUnsigned16();
            points[i] = new Point[pointCounts[i]];
        }
        for (int i = 0; i < n; ++i) {
            points[i] = r.readShortPoints(pointCounts[i]);
        }
        this.pointCounts = pointCounts;
        this.points = points;
    }

    public PolyPolygonRecord() {
        super((byte) 0);
    }

}
