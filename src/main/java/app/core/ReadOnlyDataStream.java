/*
 * Write-only, non-seekable view over another OutputSink. Bulk writes and length and position
 * queries go to inner. Reads, single-byte writes, seeking and resizing throw
 * IllegalStateException. close and flush do nothing, so closing this view never closes inner.
 */
package app.core;

public class ReadOnlyDataStream extends OutputSink {
    public OutputSink inner;

    public ReadOnlyDataStream(OutputSink _s) {
        this.inner = _s;
    }

    @Override // app.core.OutputSink
    public final boolean canWrite() {
        return true;
    }

    @Override // app.core.OutputSink
    public final void close() {
    }

    @Override // app.core.OutputSink
    public final void flush() {
    }

    @Override // app.core.OutputSink
    public final long getLength() {
        OutputSink outputSink = this.inner;
        return outputSink.getLength();
    }

    @Override // app.core.OutputSink
    public final long getPosition() {
        OutputSink outputSink = this.inner;
        return outputSink.getPosition();
    }

    @Override // app.core.OutputSink
    public final int read(byte[] buf, int ofs, int len) {
        throw new IllegalStateException();
    }

    @Override // app.core.OutputSink
    public final void setPosition(long pos) {
        throw new IllegalStateException();
    }

    /**
     * Forwards unchanged. write and writeByte are the only non-final members, so subclasses can
     * alter them.
     */
    @Override // app.core.OutputSink
    public void write(byte[] buf, int ofs, int len) {
        this.inner.write(buf, ofs, len);
    }

    /**
     * Single bytes are rejected even though bulk writes work; send one byte as write(new
     * byte[]{b}, 0, 1).
     */
    @Override // app.core.OutputSink
    public void writeByte(byte b) {
        throw new IllegalStateException();
    }

    @Override // app.core.OutputSink
    public final void setLength(long len) {
        throw new IllegalStateException();
    }

    @Override // app.core.OutputSink
    public final boolean canSeek() {
        return false;
    }

    @Override // app.core.OutputSink
    public final int readByte() {
        throw new IllegalStateException();
    }

    @Override // app.core.OutputSink
    public final long seek(long ofs, int from) {
        throw new IllegalStateException();
    }
}
