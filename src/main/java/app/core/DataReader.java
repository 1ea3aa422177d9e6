package app.core;

import java.io.EOFException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.util.Arrays;

/**
 * Reads numbers, bytes and characters from a stream, low byte first (little-endian), as the
 * binary records of Word, OLE storages, metafiles and embedded fonts hold them. Reading past the
 * end of the stream throws EOFException, which callers catch without it being declared.
 */
public class DataReader {
    /**
     * The stream read from. The files reach it under several names; all of them hold the same
     * stream.
     */
    public OutputSink stream;
    public OutputSink baseStream;
    public OutputSink input;
    public OutputSink source;
    public OutputSink buffer;
    public OutputSink sink;
    public OutputSink output;
    public OutputSink cursor;
    /**
     * The encoding of characters that readChar reads; UTF-16LE (two bytes a character) when none
     * is given.
     */
    public CodePageEncoding encoding;
    /**
     * Holds the bytes of one value as they come from the stream.
     */
    public byte[] scratch = new byte[16];

    public DataReader(OutputSink stream) {
        this(stream, CodePageEncoding.getUnicodeEncoding());
    }

    public DataReader(OutputSink stream, CodePageEncoding encoding) {
        if (stream == null) {
            throw new NullPointerException("stream");
        }
        if (encoding == null) {
            throw new NullPointerException("encoding");
        }
        this.stream = stream;
        this.baseStream = stream;
        this.input = stream;
        this.source = stream;
        this.buffer = stream;
        this.sink = stream;
        this.output = stream;
        this.cursor = stream;
        this.encoding = encoding;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Fills scratch with the next count bytes, or throws EOFException when the stream ends first.
     */
    private void fill(int count) {
        int done = 0;
        while (done < count) {
            int n = this.stream.read(this.scratch, done, count - done);
            if (n <= 0) {
                throw sneakyThrow(new EOFException("Unable to read beyond the end of the stream."));
            }
            done += n;
        }
    }

    public final byte readByte() {
        this.fill(1);
        return this.scratch[0];
    }

    public final byte readInt8() {
        return this.readByte();
    }

    public final int readUnsignedByte() {
        return this.readByte() & 0xFF;
    }

    public final boolean readBoolean() {
        return this.readByte() != 0;
    }

    public final short readShort() {
        this.fill(2);
        return (short) ((this.scratch[0] & 0xFF) | (this.scratch[1] & 0xFF) << 8);
    }

    public final short readInt16() {
        return this.readShort();
    }

    public final short readLEInt16() {
        return this.readShort();
    }

    public final int readUnsignedShort() {
        return this.readShort() & 0xFFFF;
    }

    public final int readUShort() {
        return this.readUnsignedShort();
    }

    public final int readUInt16() {
        return this.readUnsignedShort();
    }

    public final int readUint16() {
        return this.readUnsignedShort();
    }

    public final int readWord() {
        return this.readUnsignedShort();
    }

    public final int readInt() {
        this.fill(4);
        return (this.scratch[0] & 0xFF) | (this.scratch[1] & 0xFF) << 8 | (this.scratch[2] & 0xFF) << 16
            | (this.scratch[3] & 0xFF) << 24;
    }

    public final int readInt32() {
        return this.readInt();
    }

    public final int readLEInt32() {
        return this.readInt();
    }

    /**
     * Reads one 32-bit entry of a sector table.
     */
    public final int readValue() {
        return this.readInt();
    }

    public final long readUnsignedInt() {
        return this.readInt() & 0xFFFFFFFFL;
    }

    public final long readUInt32() {
        return this.readUnsignedInt();
    }

    public final long readUint32() {
        return this.readUnsignedInt();
    }

    public final long readUInt() {
        return this.readUnsignedInt();
    }

    public final long readDword() {
        return this.readUnsignedInt();
    }

    public long readLong() {
        return this.readInt64();
    }

    public final long readInt64() {
        long low = this.readInt() & 0xFFFFFFFFL;
        long high = this.readInt() & 0xFFFFFFFFL;
        return low | high << 32;
    }

    public final float readFloat() {
        return Float.intBitsToFloat(this.readInt());
    }

    /**
     * Reads the 16-bit length that comes before a block of bytes (grpprl and section property
     * blocks).
     */
    public final int readLength() {
        return this.readUnsignedShort();
    }

    /**
     * Reads the entry count that follows the 0xFFFF marker of an extended string table: 16 bits,
     * unsigned.
     */
    public final int readLargeCount() {
        return this.readUnsignedShort();
    }

    /**
     * Skips a 16-bit marker.
     */
    public final void skip() {
        this.fill(2);
    }

    /**
     * Skips a reserved 16-bit field.
     */
    public final void skipReserved() {
        this.fill(2);
    }

    /**
     * Skips an unused 16-bit field, as a record header's leading fields are.
     */
    public final void skipShort() {
        this.fill(2);
    }

    public final void skipField() {
        this.fill(2);
    }

    /**
     * Skips the 16-bit key value that stands before a file moniker's Unicode path.
     */
    public final void skipPadding() {
        this.fill(2);
    }

    /**
     * Skips the zero byte that ends a length-prefixed 8-bit string.
     */
    public final void skipTerminator() {
        this.fill(1);
    }

    /**
     * Skips the four bytes of two unused 16-bit fields.
     */
    public final void skipBytes() {
        this.fill(4);
    }

    /**
     * Skips an unused 32-bit field.
     */
    public final void skipInt() {
        this.fill(4);
    }

    /**
     * Skips an unused 64-bit field.
     */
    public final void skipLong() {
        this.fill(8);
    }

    /**
     * Reads up to count bytes; fewer only where the stream ends first.
     */
    public final byte[] readBytes(int count) {
        if (count < 0) {
            throw new IllegalArgumentException("count");
        }
        byte[] result = new byte[count];
        int done = 0;
        while (done < count) {
            int n = this.stream.read(result, done, count - done);
            if (n <= 0) {
                return Arrays.copyOf(result, done);
            }
            done += n;
        }
        return result;
    }

    /**
     * Reads count bytes; fewer only where the stream ends first.
     */
    public final byte[] readRaw(int count) {
        return this.readBytes(count);
    }

    /**
     * Reads one character in the reader's encoding: two bytes in UTF-16, otherwise as many bytes
     * as the character takes.
     */
    public final char readChar() {
        if ("UTF-16LE".equals(this.encoding.getCharset().name())) {
            return (char) this.readShort();
        }
        CharsetDecoder decoder = this.encoding.createDecoder();
        CharBuffer chars = CharBuffer.allocate(2);
        ByteBuffer bytes = ByteBuffer.allocate(8);
        while (bytes.position() < bytes.capacity()) {
            bytes.put(this.readByte());
            bytes.flip();
            CoderResult result = decoder.decode(bytes, chars, false);
            bytes.compact();
            if (chars.position() > 0) {
                return chars.get(0);
            }
            if (result.isError()) {
                return '\uFFFD';
            }
        }
        return '\uFFFD';
    }

    /**
     * Reads count characters in the reader's encoding, one readChar each.
     */
    public final char[] readChars(int count) {
        char[] result = new char[count];
        for (int i = 0; i < count; i++) {
            result[i] = this.readChar();
        }
        return result;
    }

    /**
     * Moves the stream to the given position from its start.
     */
    public final void seek(long position) {
        this.stream.setPosition(position);
    }

    public void close() {
        this.stream.close();
    }
}
