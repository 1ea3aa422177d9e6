package app.core;

/**
 * Writes the EMF records of a file: each begins with its type and a size that endRecord fills in
 * once the record's data is written. A comment record also gets its data size, which follows.
 * startPosition and sizePosition are kept for the caller, which patches the header's file size
 * and record count at the end.
 */
public final class EmfRecordWriter {
    public BigEndianWriter buffer;
    public long startPosition;
    public long sizePosition;
    public int recordCount;
    public long recordStart;
    public int recordType;

    public EmfRecordWriter(BigEndianWriter buffer) {
        this.buffer = buffer;
    }

    public final void beginRecord(int type) {
        recordType = type;
        recordStart = buffer.stream.position();
        buffer.writeInt(type);
        buffer.writeInt(0);
        recordCount++;
    }

    public final void endRecord() {
        long end = buffer.stream.position();
        int size = (int) (end - recordStart);
        buffer.stream.seek(recordStart + 4L);
        buffer.writeInt(size);
        // EMR_COMMENT: the data size counts the bytes after its own field.
        if (recordType == 70) {
            buffer.writeInt(size - 12);
        }
        buffer.stream.seek(end);
    }
}
