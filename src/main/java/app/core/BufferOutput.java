package app.core;

import java.io.OutputStream;

/**
 * An OutputStream that writes to a stream of the engine, for code that writes to Java streams.
 */
public final class BufferOutput extends OutputStream {
    public OutputSink target;

    public BufferOutput(OutputSink target) {
        this.target = target;
    }

    @Override
    public void write(int b) {
        this.target.writeByte((byte) b);
    }

    @Override
    public void write(byte[] b, int off, int len) {
        this.target.write(b, off, len);
    }

    @Override
    public void flush() {
        this.target.flush();
    }
}
