/*
 * Reads a raster-operation code as an unsigned 16-bit value and stores the RasterOp that byCode
 * gives for it in the inherited font field.
 */
package app.wmf.records;

import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;
import app.gdi.constants.RasterOp;
import d.f.a.d.records.FontRecord;

public final class SetRop2Record extends FontRecord {
    public SetRop2Record() {
        super(0x104);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        font = RasterOp.byCode.get(((BinaryReader) bs).readUnsigned16());
    }
}
