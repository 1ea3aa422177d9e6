/*
 * Reads a 16-bit point count followed by that many points with 16-bit coordinates into the
 * inherited count and points fields.
 */
package app.gdi.metafile.wmf.records;

import d.f.a.d.records.PolygonRecord2;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public final class IndexedPointsRecord extends PolygonRecord2 {
    public IndexedPointsRecord() {
        super(0x324);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        final BinaryReader r = (BinaryReader) bs;
        count = r.readUnsigned16();
        points = r.readShortPoints(count);
    }
}
