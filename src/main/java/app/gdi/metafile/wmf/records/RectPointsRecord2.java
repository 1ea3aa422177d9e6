/*
 * Reads two points followed by a bounding rectangle, all as unsigned 16-bit values in reverse
 * order, keeping the first pair as end and the second as start.
 */
package app.gdi.metafile.wmf.records;

import android.graphics.Point;
import android.graphics.RectF;

import d.f.a.d.records.ArcRecord2;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class RectPointsRecord2 extends ArcRecord2 {
    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        final BinaryReader r = (BinaryReader) bs;
        final int y1 = r.readUnsignedShort();
        final int x1 = r.readUnsignedShort();
        final int y2 = r.readUnsignedShort();
        final int x2 = r.readUnsignedShort();
        // Bottom comes first, so values 40, 30, 10, 5 give RectF(5, 10, 30, 40).
        final int bottom = r.readUnsignedShort();
        final int right = r.readUnsignedShort();
        final int top = r.readUnsignedShort();
        final int left = r.readUnsignedShort();
        RectF rect = new RectF(left, top, right, bottom);
        start = new Point(x2, y2);
        end = new Point(x1, y1);
        bounds = rect;
    }

    public RectPointsRecord2() {
        super((byte) 0);
    }
}
