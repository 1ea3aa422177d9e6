package app.core;

/**
 * A hash algorithm together with a stream that feeds it: bytes written to stream are hashed, and
 * doFinal gives the digest of all of them and starts the algorithm afresh.
 */
public final class DigestWrapper {
    public ByteChannel digest;
    public HashStream stream;

    public DigestWrapper(ByteChannel digest) {
        if (digest == null) {
            throw new NullPointerException("digest");
        }
        this.digest = digest;
        this.stream = new HashStream(digest);
    }

    /**
     * The length of the digest in bytes.
     */
    public final int getDigestSize() {
        return this.digest.available();
    }

    /**
     * Writes the digest of the bytes hashed so far to output, which must hold getDigestSize bytes.
     */
    public final int doFinal(byte[] output) {
        return this.digest.readInto(output, 0);
    }

    /**
     * A write-only stream that hands each byte written to the hash algorithm.
     */
    public static final class HashStream {
        public ByteChannel digest;

        public HashStream(ByteChannel digest) {
            this.digest = digest;
        }

        public final void write(byte[] buffer, int offset, int count) {
            this.digest.writeBytes(buffer, offset, count);
        }
    }
}
