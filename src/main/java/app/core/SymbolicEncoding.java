/*
 * Text decoder with two paths. decodeBytes maps each byte to one private-use char, while decode
 * reads the bytes as Windows code page 1252. It reports itself as not single-byte.
 */
package app.core;

public final class SymbolicEncoding extends TextDecoder {

    @Override
    public final boolean isSingleByte() {
        return false;
    }

    // Maps each byte into the private-use range starting at U+F000.
    @Override
    public final String decodeBytes(final byte[] array) {
        // Masking with 0xFF keeps signed bytes in 0..255, so 0x41 becomes U+F041 and (byte) -1
        // becomes U+F0FF.
        final StringBuilder sb = new StringBuilder(array.length);
        for (int i = 0; i < array.length; ++i) {
            sb.append((char) ((array[i] & 0xFF) + 61440));
        }
        return sb.toString();
    }

    @Override
    public final String decode(final byte[] array) {
        return CodePageEncoding.getEncodingByCodePage(1252).decodeToString(array);
    }
}
