package app.core;

public abstract class ByteWriter {
    /**
     * Serializes the data and returns the resulting byte buffer.
     *
     * This method buffers all data in memory before returning it.
     *
     * @return serialized data (could be large!)
     */
    public final byte[] toByteArray() {
        ByteBuffer2 buffer = new ByteBuffer2(0);
        writeTo(new CffOutput(buffer));
        // toArray is called before release, and release runs in the finally block even when
        // toArray throws.
        try {
            return buffer.toArray();
        } finally {
            buffer.release();
        }
    }

    /**
     * Writes the binary data produced by this instance into given output.
     *
     * @param out output stream
     */
    public abstract void writeTo(CffOutput out);
}
