package app.core;

/**
 * A read-only stream that runs the bytes of another stream through a block cipher: reading it
 * gives the source's bytes deciphered, or enciphered, as the cipher was initialized. The source
 * must end on a block boundary.
 */
public class DecryptingStream extends OutputSink {
    public OutputSink source;
    public BufferedCipher cipher;
    /**
     * Processed bytes not yet read, from outStart to outEnd.
     */
    public byte[] out = new byte[4096];
    public int outStart;
    public int outEnd;
    public byte[] in = new byte[4096];
    public boolean finished;

    public DecryptingStream(OutputSink source, BufferedCipher cipher) {
        if (source == null) {
            throw new NullPointerException("source");
        }
        if (cipher == null) {
            throw new NullPointerException("cipher");
        }
        this.source = source;
        this.cipher = cipher;
    }

    @Override
    public boolean canRead() {
        return true;
    }

    @Override
    public boolean canWrite() {
        return false;
    }

    @Override
    public boolean canSeek() {
        return false;
    }

    @Override
    public int read(byte[] dest, int offset, int count) {
        while (this.outStart == this.outEnd && !this.finished) {
            this.fill();
        }
        int n = Math.min(count, this.outEnd - this.outStart);
        System.arraycopy(this.out, this.outStart, dest, offset, n);
        this.outStart += n;
        return n;
    }

    @Override
    public int readByte() {
        byte[] one = new byte[1];
        return this.read(one, 0, 1) == 1 ? one[0] & 0xFF : -1;
    }

    /**
     * Reads the next chunk of the source through the cipher, or ends the cipher at the source's
     * end.
     */
    private void fill() {
        int n = this.source.read(this.in, 0, this.in.length);
        this.outStart = 0;
        if (n <= 0) {
            this.outEnd = this.cipher.finish(this.out, 0);
            this.finished = true;
            return;
        }
        this.outEnd = this.cipher.process(this.in, 0, n, this.out, 0);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
        this.source.close();
    }

    @Override
    public long getLength() {
        throw new UnsupportedOperationException("Stream does not support seeking.");
    }

    @Override
    public long getPosition() {
        throw new UnsupportedOperationException("Stream does not support seeking.");
    }

    @Override
    public void setPosition(long value) {
        throw new UnsupportedOperationException("Stream does not support seeking.");
    }

    @Override
    public long seek(long offset, int origin) {
        throw new UnsupportedOperationException("Stream does not support seeking.");
    }

    @Override
    public void setLength(long value) {
        throw new UnsupportedOperationException("Stream does not support seeking.");
    }

    @Override
    public void write(byte[] src, int offset, int count) {
        throw new UnsupportedOperationException("Stream does not support writing.");
    }

    @Override
    public void writeByte(byte value) {
        throw new UnsupportedOperationException("Stream does not support writing.");
    }
}
