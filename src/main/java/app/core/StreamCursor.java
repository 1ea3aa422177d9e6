package app.core;

/**
 * Reads through reader. Seek offsets are relative to the stream position when the cursor was
 * built.
 */
public final class StreamCursor
{
    public ColorRef reader;
    public long startPosition;
    
    public StreamCursor(final ColorRef reader) {
        this.reader = reader;
        this.startPosition = reader.input.stream.position();
    }
    
    public final OutputSink getTable() {
        return this.reader.input.stream;
    }
    
    /**
     * seek(0) returns to startPosition, not to the start of the stream.
     */
    public final void seek(final int n) {
        this.reader.input.stream.seek(this.startPosition + n);
    }
    
    public final byte[] readBytes(final int n) {
        return this.reader.input.readBytes(n);
    }
    
    public final int readUInt16() {
        return this.reader.readUInt16();
    }
    
    /**
     * One unsigned byte, as the CFF header, format and Card8 fields are stored.
     */
    public final short readedUByte() {
        return this.reader.readUInt8();
    }

    // Its callers read Card8 fields (the FDSelect format, a charset range's count) through it.
    public final short readShort() {
        return this.reader.readUInt8();
    }
}
