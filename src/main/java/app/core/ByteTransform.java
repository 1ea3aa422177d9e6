/*
 * Declares a final class with one byte-array transform method.
 */
package app.core;

public final class ByteTransform {
    public final byte[] transform(byte[] data) {
        throw null;
    }
}
