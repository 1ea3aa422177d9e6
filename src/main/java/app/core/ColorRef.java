package app.core;

/**
 * Reads a stream as font tables and PICT pictures store it: numbers big-endian, high byte first.
 * The stream itself is input.stream; its position is the reader's.
 */
public final class ColorRef {
    public DataReader input;

    public ColorRef(OutputSink stream) {
        this.input = new DataReader(stream);
    }

    /**
     * The next byte, 0 to 255; throws at the end of the stream.
     */
    public final short readByte() {
        int b = this.input.stream.readByte();
        if (b < 0) {
            throw new IllegalStateException("Unexpected end of stream.");
        }
        return (short) b;
    }

    public final short readUnsignedByte() {
        return this.readByte();
    }

    public final short readUInt8() {
        return this.readByte();
    }

    public final short readShort() {
        int high = this.readByte();
        return (short) (high << 8 | this.readByte());
    }

    public final short readInt16() {
        return this.readShort();
    }

    public final short readWord() {
        return this.readShort();
    }

    public final int readUInt16() {
        return this.readShort() & 0xFFFF;
    }

    public final int readUnsignedShort() {
        return this.readUInt16();
    }

    public final int readUShort() {
        return this.readUInt16();
    }

    public final int readUInt24() {
        int high = this.readUInt16();
        return high << 8 | this.readByte();
    }

    public final int readInt() {
        int high = this.readUInt16();
        return high << 16 | this.readUInt16();
    }

    public final int readDword() {
        return this.readInt();
    }

    public final long readUInt32() {
        return this.readInt() & 0xFFFFFFFFL;
    }

    public final long readLong() {
        return this.readUInt32();
    }

    public final long readUInt() {
        return this.readUInt32();
    }

    /**
     * Up to count bytes; fewer at the end of the stream.
     */
    public final byte[] readBytes(int count) {
        return this.input.readBytes(count);
    }

    public final byte[] readRawBytes(int count) {
        return this.readBytes(count);
    }

    /**
     * count bytes, each taken as one character (0 to 255).
     */
    public final char[] readChars(int count) {
        char[] chars = new char[count];
        for (int i = 0; i < count; i++) {
            chars[i] = (char) this.readByte();
        }
        return chars;
    }
}
