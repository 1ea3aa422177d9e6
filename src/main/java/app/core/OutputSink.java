package app.core;

/**
 * A stream of bytes that can be read, written and moved in, as far as the kind of stream allows:
 * a file (FileSink), an array in memory (ByteBuffer2), the sectors of a compound file
 * (SectorCacheStream). Seek origins are 0 the start, 1 the current position, 2 the end.
 */
public abstract class OutputSink {

    /**
     * What the stream allows; a stream that can do more says so.
     */
    public boolean canRead() {
        return false;
    }

    public boolean canWrite() {
        return false;
    }

    public boolean canSeek() {
        return false;
    }

    public abstract void flush();

    public abstract long getLength();

    public long length() {
        return this.getLength();
    }

    public long size() {
        return this.getLength();
    }

    public abstract void setLength(long value);

    public abstract long getPosition();

    public long position() {
        return this.getPosition();
    }

    public abstract void setPosition(long value);

    /**
     * Moves to offset from origin and returns the new position.
     */
    public abstract long seek(long offset, int origin);

    /**
     * Moves to the given position, counted from the start.
     */
    public long seek(long position) {
        return this.seek(position, 0);
    }

    /**
     * Reads up to count bytes into dest at offset; returns how many were read, 0 at the end.
     */
    public abstract int read(byte[] dest, int offset, int count);

    /**
     * The next byte as 0..255, or -1 at the end.
     */
    public int readByte() {
        byte[] one = new byte[1];
        return this.read(one, 0, 1) == 0 ? -1 : one[0] & 0xFF;
    }

    /**
     * The next byte as 0..255, or -1 at the end; the same as readByte.
     */
    public int read() {
        return this.readByte();
    }

    public abstract void write(byte[] src, int offset, int count);

    public void writeBytes(byte[] src, int offset, int count) {
        this.write(src, offset, count);
    }

    public void writeByte(byte value) {
        this.write(new byte[] { value }, 0, 1);
    }

    /** Writes the eight bytes of value, low byte first, as DataReader.readLong reads them. */
    public void writeLong(long value) {
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            bytes[i] = (byte) (value >>> (8 * i));
        }
        this.write(bytes, 0, 8);
    }

    /**
     * Releases what the stream holds; a stream with nothing to release does nothing.
     */
    public void close() {
    }
}
