package app.gdi.metafile.wmf.records;

import android.graphics.Point;

import d.f.a.d.records.MoveToRecord;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

/**
 * Reads a signed 16-bit y and then x, grows the reader's bounds to take in that point, and keeps
 * it in the inherited point field.
 */
public final class ShortPointValueRecord extends MoveToRecord {
    public ShortPointValueRecord() {
        super(0x214);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        final BinaryReader r = (BinaryReader) bs;
        final int y = r.readShort();
        final int x = r.readShort();
        r.extendBounds(x, y);
        point = new Point(x, y);
    }
}
