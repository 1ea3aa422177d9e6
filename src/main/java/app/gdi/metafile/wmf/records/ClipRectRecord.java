/*
 * Reads a rectangle stored as bottom, right, top, left unsigned 16-bit values and rebuilds it in
 * the left, top, right, bottom order the Rect constructor expects.
 */
package app.gdi.metafile.wmf.records;

import android.graphics.Rect;

import d.f.a.d.records.RectangleRecord;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class ClipRectRecord extends RectangleRecord {
    public ClipRectRecord() {
        super((byte) 0);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        final BinaryReader r = (BinaryReader) bs;
        final int bottom = r.readUnsignedShort();
        final int right = r.readUnsignedShort();
        final int top = r.readUnsignedShort();
        final int left = r.readUnsignedShort();
        // e.g. stored values 40, 30, 10, 5 give Rect(5, 10, 30, 40).
        bounds = new Rect(left, top, right, bottom);
    }
}
