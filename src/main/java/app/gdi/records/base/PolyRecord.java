/*
 * Holds a point list read from a payload and lets subclasses add shapes to the context's
 * accumulated path.
 */
package app.gdi.records.base;

import android.graphics.Path;
import android.graphics.Point;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;
import app.gdi.Chunk;
import app.gdi.core.RenderContext;

public abstract class PolyRecord extends Chunk {

    public PolyRecord(int tp) {
        super(tp);
    }

    public static void appendPath(RenderContext rc, Path path) {
        // Shapes are collected only while rc.hasClipPath is set; rc.path is created on first use
        // and then appended to.
        if (rc.hasClipPath) {
            if (rc.path == null) {
                rc.path = new Path();
            }
            rc.path.addPath(path);
        }
    }

    public void play(RenderContext rc) {
    }

    public Point[] points;
    public int count;

    /**
     * Both readers skip the bounds rect, store the count, then read that many points; only the
     * reader method they call differs.
     */
    public final void readShortPoints(ByteSource src) {
        BinaryReader br = (BinaryReader) src;
        br.readRect();
        count = br.readIntNarrow();
        this.points = br.readPoints(count);
    }

    public final void readLongPoints(ByteSource src) {
        BinaryReader br = (BinaryReader) src;
        br.readRect();
        count = br.readIntNarrow();
        this.points = br.readShortPoints(count);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(super.toString());
        // points must be set, meaning a reader has run, before toString is called.
        for (int i = 0; i < points.length; i++) {
            Point pt = points[i];
            sb.append(" p: ");
            sb.append(i);
            sb.append(" x ");
            sb.append(pt.x);
            sb.append(" y ");
            sb.append(pt.y);
        }
        return sb.toString();
    }
}
