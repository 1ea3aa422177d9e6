/*
 * Copies characters that a base reader has buffered into an attached output buffer, just before
 * the base class reads or refills. flushedPos marks how much of the current buffer has already
 * been copied. readWithFlush and fillWithFlush copy the part not yet copied and reset flushedPos
 * to 0. detachOutput copies up to a given end and then stops copying. In char-array mode, line
 * breaks are normalized to LF, and pendingCr carries a trailing CR from one call to the next so
 * that a CRLF split across two calls yields a single LF.
 */
package app.core;

import java.io.IOException;
import java.io.Reader;

public final class CharBufferReader
extends BaseCharReader {
    /**
     * While null, nothing is copied: readWithFlush and fillWithFlush go straight to the base
     * class, and detachOutput does nothing.
     */
    public CharOutputBuffer output = null;
    public int flushedPos = 0;
    public boolean useCharArray = false;
    /**
     * Set when the last char handled by flushChars was a CR, because whether an LF follows is not
     * yet known.
     */
    public boolean pendingCr = false;

    public CharBufferReader(ReaderConfig config, InputSource2 source, Reader reader, boolean flag) {
        super(config, null, null, null, source, reader, flag);
    }

    // Copies chars [start, end) to the output; in char-array mode CR and CRLF become LF.
    public final void flushChars(int start, int end) {
        if (this.useCharArray) {
            char[] source = this.charBuffer;
            char[] target = this.output.getBuffer();
            int outPos = this.output.position;
            // The earlier CR already produced an LF, so an LF at the start of this range is its
            // CRLF partner and is skipped. For example, "a\r" followed by "\nb" gives "a\n" and
            // then "b".
            if (this.pendingCr && source[start] == '\n') {
                start++;
            }
            this.pendingCr = false;
            int next;
            for (; start < end; start = next) {
                next = start + 1;
                char c = source[start];
                // A CR followed by an LF inside the range consumes both chars. A lone CR also
                // becomes LF.
                if (c == '\r') {
                    if (next < end) {
                        if (source[next] == '\n') {
                            next++;
                        }
                    } else {
                        this.pendingCr = true;
                    }
                    c = '\n';
                }
                target[outPos++] = c;
                // When the current output segment is full, writing continues at index 0 of the
                // segment returned by nextBuffer.
                if (outPos >= target.length) {
                    target = this.output.nextBuffer();
                    outPos = 0;
                }
            }
            this.output.position = outPos;
            return;
        }
        // In plain mode the chars are appended exactly as they are, with no CR handling.
        this.output.append(this.charBuffer, start, end - start);
    }

    @Override
    public final int readWithFlush(ReadState state) throws IOException {
        if (this.output != null) {
            // Everything from flushedPos to bufferEnd is copied before the base read runs, and
            // flushedPos is then reset to 0.
            if (this.bufferEnd > this.flushedPos) {
                this.flushChars(this.flushedPos, this.bufferEnd);
            }
            this.flushedPos = 0;
        }
        return super.readWithFlush(state);
    }

    @Override
    public final boolean fillWithFlush(ReadState state, int minimum) throws IOException {
        if (this.output != null) {
            int start = state.start;
            // Only chars before state.start are copied here. Both the copy and the reset of
            // flushedPos happen only when the buffer holds chars at or beyond start.
            if (this.bufferEnd - start > 0) {
                if (start > this.flushedPos) {
                    this.flushChars(this.flushedPos, start);
                }
                this.flushedPos = 0;
            }
        }
        return super.fillWithFlush(state, minimum);
    }

    /**
     * Copies chars from flushedPos up to end, then drops the output so that later reads copy
     * nothing.
     */
    public final void detachOutput(int end) {
        if (this.output != null) {
            if (end > this.flushedPos) {
                this.flushChars(this.flushedPos, end);
            }
            this.output = null;
        }
    }
}
