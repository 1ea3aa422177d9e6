/*
 * Holds an input buffer and a cipher context, and offers a static helper that scales an integer to
 * a byte.
 */
package app.core;

public final class ByteCodec {
    public byte[] buffer;

    public InputBuffer source;

    public CipherContext sink;

    public ByteCodec(final InputBuffer sourceBuffer, final CipherContext sinkBuffer) {
        source = sourceBuffer;
        sink = sinkBuffer;
    }

    public static byte scaleToByte(final int value) {
        final double d = value;
        // Any value from 1 to 31 rounds up to 255, which the byte cast stores as -1; 0 gives 0.
        return (byte) (int) (Math.ceil(d / 31.0) * 255.0);
    }

}
