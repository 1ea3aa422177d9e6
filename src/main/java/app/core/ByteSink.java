/*
 * Writes a whole byte array, from index 0 to its length, to the output held by the wrapped
 * CffOutput's writer.
 */
package app.core;

public final class ByteSink {
    public CffOutput sink;

    public ByteSink(final CffOutput sink) {
        this.sink = sink;
    }

    public final void write(final byte[] array) {
        this.sink.writer.output.write(array, 0, array.length);
    }
}
