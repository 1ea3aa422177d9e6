package app.core;

import java.io.IOException;
import java.io.Writer;

/**
 * Enables the use of a <see cref="Sink"/> object as a <see cref="Writer"/> .
 * @see Writer
 * @see Sink
 */
public abstract class SinkWriter extends Writer {
    /**
     * Allocated on first write(int) and reused by later calls.
     */
    public char[] charBuffer = null;
    public final Sink sink;

    @Override
    public final void write(final int i) throws IOException {
        if (charBuffer == null) charBuffer  = new char[1];
        // The cast keeps the low 16 bits, as Writer.write(int) specifies.
        charBuffer[0] = (char) i;
        sink.writeChars(charBuffer, 0, 1);
    }

    @Override
    public final void write(final char[] cbuf) throws IOException {
        // Sends the whole array in one call.
        sink.writeChars(cbuf, 0, cbuf.length);
    }

    @Override
    public final void close() throws IOException {
        // Closing this writer closes the underlying sink.
        sink.close();
    }

    @Override
    public final void flush() throws IOException {
        sink.flush();
    }


    public SinkWriter(final Sink sink) {
        this.sink = sink;
    }

    /**
    * Wraps the <paramref name="sink"/> into a <see cref="Writer"/> .
    * @param sink The sink to write to.
    * @return A Writer wrapping the specified <paramref name="sink"/> .
    * @see Writer
    */
    public static SinkWriter wrap(final Sink sink) {
        // Impl routes strings and array slices straight to the sink's own methods instead of
        // Writer's defaults.
        return new Impl(sink);
    }

    public static final class Impl extends SinkWriter {

        public Impl(final Sink sink) {
            super(sink);
        }

        @Override
        public final void write(final String s) throws IOException {
            sink.writeStringRange(s, 0, s.length());
        }

        @Override
        public final void write(final String s, final int offset, final int count) throws IOException {
            sink.writeStringRange(s, offset, count);
        }

        @Override
        public final void write(final char[] cbuf, final int off, final int len) throws IOException {
            sink.writeChars(cbuf, off, len);
        }

    }

}
