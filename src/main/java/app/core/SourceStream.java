package app.core;

/**
 * Reads another stream from where it stands, for a reader that closes what it reads: closing this
 * stream leaves the other one open, so its owner can rewind and use it again. It can be neither
 * written nor moved in.
 */
public final class SourceStream extends OutputSink {
    public final OutputSink inner;

    public SourceStream(OutputSink inner) {
        if (inner == null) {
            throw new NullPointerException("stream");
        }
        this.inner = inner;
    }

    @Override
    public boolean canRead() {
        return true;
    }

    @Override
    public int read(byte[] dest, int offset, int count) {
        return this.inner.read(dest, offset, count);
    }

    @Override
    public long getLength() {
        return this.inner.getLength();
    }

    @Override
    public long getPosition() {
        return this.inner.getPosition();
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
    public void flush() {
    }

    /**
     * The inner stream stays open.
     */
    @Override
    public void close() {
    }
}
