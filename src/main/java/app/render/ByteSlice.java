/*
 * Pairs a byte array with the count of bytes in use.
 */
package app.render;

public final class ByteSlice {
    public byte[] data;
    public int length;

    public ByteSlice(byte[] data, int length) {
        this.data = data;
        this.length = length;
    }
}
