/*
 * Record of type 0x12E that reads one unsigned 16-bit value into the inherited layout field.
 */
package app.wmf.records;

import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;
import d.f.a.d.records.LayoutRecord;

public final class SetTextAlignRecord extends LayoutRecord {
    public SetTextAlignRecord() {
        super();
        type = 0x12E;
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        // dataSize goes unused; two bytes are read.
        layout = ((BinaryReader) bs).readUnsigned16();
    }
}
