/*
 * Reads several polygons, each with its own point count, and plays them back as one path that is
 * filled and then stroked using the context's fill type.
 */
package app.gdi.records.base;

import android.graphics.Path;
import android.graphics.Point;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;
import app.gdi.Chunk;
import app.gdi.core.RenderContext;

public abstract class PolyPolygonRecord extends Chunk {

    public PolyPolygonRecord(int tp) {
        super(tp);
    }

    public Point[][] points;
    public int[] pointCounts;


    @Override
    public final void play(RenderContext rc) {
        Path pathh = new Path();

        pathh.setFillType(rc.fillType);

        // Each polygon is closed on its own; all of them are filled and stroked as one path.
        for (int i = 0; i < pointCounts.length; ++i) {
            Point[] polygon = points[i];
            // Entries with a non-positive count or no points are skipped; the inner loop follows
            // the array length.
            if (pointCounts[i] <= 0 || polygon == null || polygon.length == 0) {
                continue;
            }
            Path pgon = new Path();
            pgon.setFillType(rc.fillType);
            pgon.moveTo(polygon[0].x, polygon[0].y);
            for (int j = 1; j < polygon.length; ++j) {
                pgon.lineTo(polygon[j].x, polygon[j].y);
            }
            pgon.close();
            pathh.addPath(pgon);
        }
        rc.fillPath(pathh, true);
        rc.strokePath(pathh, true);
    }

    @Override
    public void readPayload(ByteSource src, int length) {
        int n, i;
        BinaryReader r = (BinaryReader) src;
        r.readRect();

        n = r.readIntNarrow();
        // Each polygon count takes at least 4 bytes, so a 40-byte payload allows at most 10
        // polygons.
        if (n < 0 || n > length / 4) {
            throw new IllegalArgumentException("invalid polygon count: " + n);
        }
        r.readIntNarrow();
        pointCounts = new int[n];
        points = new Point[n][];
        // total is a long, so the running sum cannot overflow; with length 40 the counts together
        // may not exceed 10.
        long total = 0;
        for (i = 0; i < n; i++) {
            pointCounts[i] = r.readIntNarrow();
            total += pointCounts[i];
            if (pointCounts[i] < 0 || total > length / 4) {
                throw new IllegalArgumentException("invalid point count: " + pointCounts[i]);
            }
            points[i] = new Point[pointCounts[i]];
        }
        // All counts precede the point data, so points are read only after every count; readPoints
        // replaces the arrays allocated above.
        for (i = 0; i < n; i++) {
            points[i] = readPoints(r, pointCounts[i]);
        }
    }

    /**
     * Subclasses decide how each of the n points is encoded and read.
     */
    public abstract Point[] readPoints(ByteSource src, int n);

}
