/*
 * Reads an unsigned 16-bit count and then that many 16-bit coordinate points into the inherited
 * count and points fields.
 */
package app.gdi.metafile.wmf.records;

import d.f.a.d.records.PolylineRecord2;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class PointArrayRecord extends PolylineRecord2 {
    public PointArrayRecord() {
        super(0x325);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        final BinaryReader r = (BinaryReader) bs;
        count = r.readUnsigned16();
        points = r.readShortPoints(count);
    }
}
