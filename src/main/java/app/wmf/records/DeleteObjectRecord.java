/*
 * Reads the record's one field, an unsigned 16-bit object-table index, into the index that the
 * superclass holds.
 */
package app.wmf.records;

import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;
import d.f.a.d.records.IndexRecord;

public final class DeleteObjectRecord extends IndexRecord {
    public DeleteObjectRecord() {
        super(0x1F0);
    }

    @Override
    public final void readPayload(final ByteSource bs, final int dataSize) {
        index = ((BinaryReader) bs).readUnsigned16();
    }
}
