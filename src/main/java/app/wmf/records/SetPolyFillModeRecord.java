/*
 * Reads the polygon fill mode as an unsigned 16-bit value into the mode field held by the
 * superclass.
 */
package app.wmf.records;

import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;
import d.f.a.d.records.FillModeRecord;

public final class SetPolyFillModeRecord extends FillModeRecord {
    public SetPolyFillModeRecord() {
        super();
        // The record type is assigned after super() returns, so this value is the one the record
        // keeps.
        type = 0x106;
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        mode = ((BinaryReader) bs).readUnsigned16();
    }
}
