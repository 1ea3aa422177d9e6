package app.core;

import java.io.CharConversionException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * A reader that decodes an input stream itself, through a byte buffer: buffer holds the bytes
 * read, bufferPos the next one to decode and bufferEnd the end of those read. Failures while
 * decoding are thrown as the unchecked FontIoException.
 */
public abstract class StreamReaderBase extends Reader {
    public final ReaderConfig config;
    public InputStream in;
    public byte[] buffer;
    public int bufferPos;
    public int bufferEnd;
    public final boolean recycleBuffer;
    public char[] charBuffer;

    /**
     * buf holds len bytes from ptr that were read from in already.
     */
    public StreamReaderBase(ReaderConfig cfg, InputStream in, byte[] buf, int ptr, int len, boolean recycleBuffer) {
        this.config = cfg;
        this.in = in;
        this.buffer = buf;
        this.bufferPos = ptr;
        this.bufferEnd = len;
        this.recycleBuffer = recycleBuffer;
    }

    /**
     * Tells the reader that the document is XML 1.1, whose stricter character rules then apply.
     */
    public abstract void onEndReached();

    @Override
    public int read() throws IOException {
        if (this.charBuffer == null) {
            this.charBuffer = new char[1];
        }
        if (this.read(this.charBuffer, 0, 1) < 1) {
            return -1;
        }
        return this.charBuffer[0];
    }

    @Override
    public void close() throws IOException {
        InputStream stream = this.in;
        if (stream != null) {
            this.in = null;
            this.freeBuffers();
            stream.close();
        }
    }

    /**
     * Reads the next bytes into the buffer from its start: their number, or -1 at the end of the
     * stream (or once it is closed).
     */
    public final int fillBuffer() {
        this.bufferPos = 0;
        this.bufferEnd = 0;
        if (this.in == null || this.buffer == null) {
            return -1;
        }
        try {
            int count = this.in.read(this.buffer, 0, this.buffer.length);
            if (count > 0) {
                this.bufferEnd = count;
            }
            return count;
        } catch (IOException e) {
            throw new FontIoException(e);
        }
    }

    /**
     * Lets go of the byte buffer, when it is the reader's own to drop.
     */
    public final void freeBuffers() {
        if (this.recycleBuffer) {
            this.buffer = null;
        }
    }

    public final void checkBounds(char[] cbuf, int start, int len) {
        throw new ArrayIndexOutOfBoundsException("read(buf," + start + "," + len + "), cbuf[" + cbuf.length + "]");
    }

    /**
     * A stream that reads no bytes without being at its end.
     */
    public final void throwUnexpectedEof() {
        throw new FontIoException(new IOException("Strange I/O stream, returned 0 bytes on read"));
    }

    public final void reportInvalidChar(int c, int bytePos, int charPos) {
        throw new FontIoException(new CharConversionException("Invalid character 0x" + Integer.toHexString(c)
                + ", can only be included in xml 1.1 using character entities (at char #" + charPos + ", byte #" + bytePos + ")"));
    }
}
