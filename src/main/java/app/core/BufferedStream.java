/*
 * remaining counts down from the declared length as bytes pass through. When it reaches zero,
 * including straight away for length 0, handleEnd lets an enclosing indefinite-length stream look
 * for its end marker again. From then on, reads return -1 without touching the source. If the
 * source ends sooner, an EOFException reports how many bytes were missing.
 */
package app.core;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * The body of an ASN.1 element of known length: reads end after that many bytes of the outer
 * stream, and an outer stream that ends sooner is an error.
 */
public final class BufferedStream extends BufferedStreamBase {
    public final int originalLength;
    public int remaining;

    public BufferedStream(InputStream source, int length) {
        super(source, length);
        if (length < 0) {
            throw new IllegalArgumentException("negative lengths not allowed");
        }
        this.originalLength = length;
        this.remaining = length;
        if (length == 0) {
            this.handleEnd();
        }
    }

    @Override
    public int read() throws IOException {
        if (this.remaining == 0) {
            return -1;
        }
        int b = this.source.read();
        if (b < 0) {
            throw new EOFException("DEF length " + this.originalLength + " object truncated by " + this.remaining);
        }
        if (--this.remaining == 0) {
            this.handleEnd();
        }
        return b;
    }

    @Override
    public int read(byte[] buf, int off, int len) throws IOException {
        if (this.remaining == 0) {
            return -1;
        }
        // The cap keeps a read from taking bytes of the element that follows; with 5 remaining and
        // len 100, only 5 are asked for.
        int n = this.source.read(buf, off, Math.min(len, this.remaining));
        if (n < 0) {
            throw new EOFException("DEF length " + this.originalLength + " object truncated by " + this.remaining);
        }
        if ((this.remaining -= n) == 0) {
            this.handleEnd();
        }
        return n;
    }

    /**
     * The bytes not yet read, read to the end of the body.
     */
    public byte[] toByteArray() throws IOException {
        // An empty array comes back once the body has been read through.
        if (this.remaining == 0) {
            return new byte[0];
        }
        byte[] bytes = new byte[this.remaining];
        int done = 0;
        while (done < bytes.length) {
            int n = this.source.read(bytes, done, bytes.length - done);
            if (n < 0) {
                // The count is what is still missing: with 10 remaining and 4 read before the
                // source ends, it says 6.
                throw new EOFException("DEF length " + this.originalLength + " object truncated by " + (this.remaining - done));
            }
            done += n;
        }
        // Zeroed only after the loop, so handleEnd runs once the whole body has arrived.
        this.remaining = 0;
        this.handleEnd();
        return bytes;
    }
}
