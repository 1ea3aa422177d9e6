package app.core;

import java.io.IOException;
import java.io.Reader;

/**
 * Input of an XML parse read from a character stream into one reusable buffer. The parse keeps
 * its place in a ReadState: buffer, start (the next char to read) and end. inputOffset, inputRow
 * and inputColumn say where the first char of this input stands in the whole document.
 */
public class BaseCharReader extends ParserSource {
    public static final int BUFFER_SIZE = 4000;

    public final ReaderConfig config;
    public Reader reader;
    public final boolean realClose;
    public char[] charBuffer;
    /**
     * One past the last char of charBuffer that holds input.
     */
    public int bufferEnd = 0;
    public int inputOffset = 0;
    public int inputRow = 1;
    public int inputColumn = 0;

    public BaseCharReader(ReaderConfig config, ParserSource parent, String fromEntity, String publicId,
            InputSource2 source, Reader reader, boolean realClose) {
        super(parent, fromEntity, publicId, source);
        this.config = config;
        this.reader = reader;
        this.realClose = realClose;
        this.charBuffer = new char[BUFFER_SIZE];
    }

    /**
     * Reads the next chunk into the buffer and points state at it; returns the chars read, or -1
     * at the end of the input.
     */
    @Override
    public void fillInfo(ReadState state) {
        state.processed = this.inputOffset;
        state.row = this.inputRow;
        // inputColumn holds the row start, the column negated, as DocumentParser sets it.
        state.rowStart = this.inputColumn;
    }

    @Override
    public boolean isBuffered() {
        return false;
    }

    /**
     * Drops the buffer, and closes the reader when realClose is set.
     */
    @Override
    public void close() throws IOException {
        this.charBuffer = null;
        Reader r = this.reader;
        this.reader = null;
        if (r != null && this.realClose) {
            r.close();
        }
    }

    @Override
    public int readWithFlush(ReadState state) throws IOException {
        if (this.reader == null) {
            return -1;
        }
        int count = this.reader.read(this.charBuffer, 0, this.charBuffer.length);
        if (count < 1) {
            this.bufferEnd = 0;
            state.start = 0;
            state.end = 0;
            if (count == 0) {
                throw new IOException("Reader returned 0 characters, even when asked to read up to "
                        + this.charBuffer.length);
            }
            return -1;
        }
        state.buffer = this.charBuffer;
        state.start = 0;
        state.end = count;
        this.bufferEnd = count;
        return count;
    }

    /**
     * Makes at least minimum chars available from state.start: the unread chars move to the front
     * of the buffer and more are read after them. Returns false when the input ends first.
     */
    @Override
    public boolean fillWithFlush(ReadState state, int minimum) throws IOException {
        if (this.reader == null) {
            return false;
        }
        int start = state.start;
        int available = this.bufferEnd - start;
        // The chars before start are consumed: they count as processed and leave the buffer.
        state.processed += start;
        state.rowStart -= start;
        if (available > 0) {
            System.arraycopy(this.charBuffer, start, this.charBuffer, 0, available);
        }
        state.buffer = this.charBuffer;
        state.start = 0;
        this.bufferEnd = available;
        minimum -= available;
        while (minimum > 0) {
            int count = this.reader.read(this.charBuffer, available, this.charBuffer.length - available);
            if (count < 1) {
                if (count == 0) {
                    throw new IOException("Reader returned 0 characters, even when asked to read up to "
                            + (this.charBuffer.length - available));
                }
                state.end = this.bufferEnd = available;
                return false;
            }
            available += count;
            minimum -= count;
        }
        state.end = this.bufferEnd = available;
        return true;
    }
}
