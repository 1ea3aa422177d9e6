/*
 * Reads a height followed by a width, unsigned 16-bit each, and keeps them as a rectangle whose
 * top-left corner is 0, 0.
 */
package app.gdi.metafile.wmf.records;

import android.graphics.Rect;

import d.f.a.d.records.WindowRecord;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class RectWordsRecord extends WindowRecord {
    public RectWordsRecord() {
        super(0x20C);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        final BinaryReader r = (BinaryReader) bs;
        final int h = r.readUnsignedShort();
        final int w = r.readUnsignedShort();
        // Width becomes the right edge and height the bottom.
        rect = new Rect(0, 0, w, h);
    }
}
