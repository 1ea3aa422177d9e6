package app.core;

import java.io.OutputStream;

/**
 * An OutputStream that writes through to an OutputSink, at the sink's current position.
 */
public final class OutputSinkStream extends OutputStream {
    public final OutputSink sink;

    public OutputSinkStream(OutputSink sink) {
        this.sink = sink;
    }

    @Override
    public void write(int b) {
        this.sink.writeByte((byte) b);
    }

    @Override
    public void write(byte[] b, int off, int len) {
        this.sink.write(b, off, len);
    }

    @Override
    public void flush() {
        this.sink.flush();
    }
}
