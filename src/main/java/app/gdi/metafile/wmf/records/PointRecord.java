/*
 * Reads one point stored y first, then x, each an unsigned 16-bit value, into the inherited point
 * field.
 */
package app.gdi.metafile.wmf.records;

import android.graphics.Point;

import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class PointRecord extends d.f.a.d.records.PointRecord {

    public PointRecord() {
        super(0x20D);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        point = new Point();
        final BinaryReader r = (BinaryReader) bs;
        // Y precedes x in the data, the reverse of the usual x, y order.
        final int y = r.readUnsignedShort();
        final int x = r.readUnsignedShort();
        point.y = y;
        point.x = x;
    }

}
