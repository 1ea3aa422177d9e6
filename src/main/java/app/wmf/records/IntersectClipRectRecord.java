/*
 * Fills the bounds field held by the superclass from this record's payload, which holds four
 * signed 16-bit values.
 */
package app.wmf.records;

import android.graphics.Rect;

import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class IntersectClipRectRecord extends app.graphics.emf.gdi.records.IntersectClipRectRecord {
    public IntersectClipRectRecord() {
        super((byte) 0);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        final BinaryReader r = (BinaryReader) bs;
        // The values arrive as bottom, right, top, left, and are rearranged into Rect(left, top,
        // right, bottom).
        final int bottom = r.readShort();
        final int right = r.readShort();
        final int top = r.readShort();
        final int left = r.readShort();
        bounds = new Rect(left, top, right, bottom);
    }
}
