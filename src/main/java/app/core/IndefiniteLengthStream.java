/*
 * Reads content that ends at a pair of zero bytes. Each single-byte read hands out the oldest held
 * byte and pulls one more from the source. Once the held pair is 0x00 0x00 with detection on, the
 * stream reports its end and calls handleEnd. With detection off, bulk reads of three or more
 * bytes copy the held pair, read straight into the buffer and then refill the pair.
 */
package app.core;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps two bytes of lookahead so that a 0x00 0x00 end marker can be detected.
 */
public final class IndefiniteLengthStream
extends BufferedStreamBase {
    public int first;
    public int second;
    public boolean eofReached = false;
    public boolean detectEnd = true;

    public IndefiniteLengthStream(InputStream stream, int limit) throws IOException {
        super(stream, limit);
        this.first = stream.read();
        this.second = stream.read();
        // A source with fewer than two bytes throws EOFException. The marker check runs at once,
        // so empty content ends before any read.
        if (this.second < 0) {
            throw new EOFException();
        }
        this.atEndMarker();
    }

    public final boolean atEndMarker() {
        // eofReached latches: once it is set, handleEnd is not called again and every later
        // single-byte read returns -1 without touching the source.
        if (!this.eofReached && this.detectEnd && this.first == 0 && this.second == 0) {
            this.eofReached = true;
            this.handleEnd();
        }
        return this.eofReached;
    }

    @Override
    public final int read() throws IOException {
        if (this.atEndMarker()) {
            return -1;
        }
        int next = this.source.read();
        // The source ending before the marker is an error, not a normal end.
        if (next < 0) {
            throw new EOFException();
        }
        int result = this.first;
        this.first = this.second;
        this.second = next;
        return result;
    }

    @Override
    public final int read(byte[] buf, int off, int len) throws IOException {
        if (this.detectEnd || len < 3) {
            return super.read(buf, off, len);
        }
        if (this.eofReached) {
            return -1;
        }
        // Reads into the buffer past the two slots kept for the held bytes. The result counts
        // those two, so 5 bytes read returns 7.
        int count = this.source.read(buf, off + 2, len - 2);
        if (count < 0) {
            throw new EOFException();
        }
        buf[off] = (byte)this.first;
        buf[off + 1] = (byte)this.second;
        this.first = this.source.read();
        this.second = this.source.read();
        if (this.second < 0) {
            throw new EOFException();
        }
        return count + 2;
    }
}
