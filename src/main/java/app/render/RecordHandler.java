/*
 * Handles each entry by reading a ByteAttribute at recordOffset. When its value is nonzero, it
 * seeks to the referenced position and reads an IndexedBytesRecord; a zero value stores an empty
 * record instead. The record goes into recordSet under the propertyId and size pair, so recordSet
 * must be assigned before any entry is handled.
 */
package app.render;

import app.core.DataReader;

public final class RecordHandler extends RecordBase implements SprmHandler {
    public RecordTable recordSet;
    public int recordOffset;

    public RecordHandler(DataReader reader, int offset) {
        super(reader);
        this.recordOffset = offset;
    }

    @Override
    public final void handleSprm(DataReader reader, int propertyId, int size) {
        ByteAttribute wrapper = new ByteAttribute(reader, this.recordOffset);
        // The position is saved after the ByteAttribute read, and the finally block restores it
        // even when reading the record fails, so the caller's sequential reads continue from
        // there.
        long keepPos = reader.stream.getPosition();
        try {
            IndexedBytesRecord record;
            if (wrapper.value != 0) {
                // The value counts two-byte units from this.position; for example, position 100
                // and value 6 seek to 112.
                long pos = this.position + wrapper.value * 2;
                reader.stream.seek(pos, 0);
                record = new IndexedBytesRecord(reader, true, this.recordOffset);
            } else {
                record = new IndexedBytesRecord();
            }
            this.recordSet.put(propertyId, size, record);
        }
        finally {
            reader.stream.seek(keepPos, 0);
        }
    }
}
