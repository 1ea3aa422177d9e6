/*
 * An item that reports its byte size and writes itself to a BigEndianWriter.
 */
package app.render;

public interface Writable {
    public int getByteSize();

    public void writeTo(app.core.BigEndianWriter output, boolean buffering);

    @Override
    public int hashCode();
}
