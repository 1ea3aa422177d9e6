package app.core;

/**
 * Writes numbers to a stream as the binary records of Word, EMF and embedded fonts need them.
 * Despite the name, multi-byte values go out low byte first (little-endian); callers that need
 * big-endian values, as in TrueType tables, swap them before writing.
 */
public class BigEndianWriter {
    /**
     * The stream written to. The files reach it under several names; all of them hold the same
     * stream.
     */
    public OutputSink stream;
    public OutputSink out;
    public OutputSink output;
    public OutputSink sink;
    public OutputSink buffer;
    public OutputSink target;
    /**
     * Holds the bytes of one value before they go to the stream.
     */
    public byte[] scratch = new byte[16];
    /**
     * The encoding of text that callers turn into bytes for this writer.
     */
    public CodePageEncoding encoding;

    public BigEndianWriter(OutputSink stream) {
        if (stream == null) {
            throw new NullPointerException("stream");
        }
        this.stream = stream;
        this.out = stream;
        this.output = stream;
        this.sink = stream;
        this.buffer = stream;
        this.target = stream;
    }

    public BigEndianWriter(OutputSink stream, CodePageEncoding encoding) {
        this(stream);
        this.encoding = encoding;
    }

    public final void writeByte(byte value) {
        this.scratch[0] = value;
        this.stream.write(this.scratch, 0, 1);
    }

    public final void writeShort(short value) {
        this.scratch[0] = (byte) value;
        this.scratch[1] = (byte) (value >> 8);
        this.stream.write(this.scratch, 0, 2);
    }

    /**
     * Writes the low 16 bits of the value, as writeShort(short) does.
     */
    public final void writeShort(int value) {
        this.writeShort((short) value);
    }

    public final void writeInt16(short value) {
        this.writeShort(value);
    }

    /**
     * Writes each char as a 16-bit unit, the whole array.
     */
    public final void writeChars(char[] chars) {
        for (char c : chars) {
            this.writeShort((short) c);
        }
    }

    public final void writeInt(int value) {
        this.scratch[0] = (byte) value;
        this.scratch[1] = (byte) (value >> 8);
        this.scratch[2] = (byte) (value >> 16);
        this.scratch[3] = (byte) (value >> 24);
        this.stream.write(this.scratch, 0, 4);
    }

    public final void writeInt32(int value) {
        this.writeInt(value);
    }

    public final void writeLong(long value) {
        this.writeInt((int) value);
        this.writeInt((int) (value >> 32));
    }

    /**
     * Writes a 32-bit value, as writeInt does.
     */
    public final void write(int value) {
        this.writeInt(value);
    }

    /**
     * Writes a record length: a 32-bit value.
     */
    public final void writeLength(int length) {
        this.writeInt(length);
    }

    /** The size before a length-prefixed string, written as a record length. */
    public final void writeSize(int size) {
        this.writeLength(size);
    }

    /**
     * Writes a property entry: its 16-bit key, then its 32-bit value.
     */
    public final void writeIntEntry(int key, int value) {
        this.writeShort((short) key);
        this.writeInt(value);
    }

    public final void writeBytes(byte[] bytes) {
        this.stream.write(bytes, 0, bytes.length);
    }

    public final void write(byte[] bytes) {
        this.writeBytes(bytes);
    }

    /**
     * Moves the stream: origin 0 counts from its start, 1 from the current position and 2 from its
     * end.
     */
    public final long seek(int offset, int origin) {
        return this.stream.seek(offset, origin);
    }
}
