/*
 * Holds the content bytes of a bit string and how many trailing bits of the last byte are unused,
 * checked once at construction. The array is kept as given, and getOctets and getBytes return that
 * same array. Equality and hashing both go through encodeContent, so two strings that differ only
 * in their unused bits count as equal and hash alike.
 */
package app.core;

import java.util.Arrays;

/**
 * An ASN.1 BIT STRING: data bytes whose last padBits bits are unused.
 */
public abstract class BitStringBase extends Asn1Object {
    public final byte[] data;
    public final int padBits;

    public BitStringBase(byte[] data, int padBits) {
        if (data == null) {
            throw new NullPointerException("data cannot be null");
        }
        // padBits must be 0 to 7, and an empty string can have no unused bits.
        if (padBits < 0 || padBits > 7 || (data.length == 0 && padBits != 0)) {
            throw new IllegalArgumentException("pad bits cannot be greater than 7 or less than 0");
        }
        this.data = data;
        this.padBits = padBits;
    }

    /**
     * The data as written: a copy whose unused bits are cleared, as DER wants.
     */
    public static byte[] encodeContent(byte[] data, int padBits) {
        byte[] bytes = data.clone();
        if (padBits > 0 && bytes.length > 0) {
            // For padBits 3, 0xFF << 3 cast to a byte is 0xF8, which keeps the top five bits, so a
            // last byte of 0xAB becomes 0xA8.
            bytes[bytes.length - 1] &= (byte) (0xFF << padBits);
        }
        return bytes;
    }

    public final byte[] getOctets() {
        return this.data;
    }

    public final byte[] getBytes() {
        return this.data;
    }

    @Override
    public boolean asn1Equals(Asn1Object other) {
        if (!(other instanceof BitStringBase)) {
            return false;
        }
        BitStringBase that = (BitStringBase) other;
        return this.padBits == that.padBits
                && Arrays.equals(encodeContent(this.data, this.padBits), encodeContent(that.data, that.padBits));
    }

    @Override
    public int hashCode() {
        // Hashes the cleared copy, as asn1Equals compares it, so equal objects hash alike.
        return this.padBits ^ Arrays.hashCode(encodeContent(this.data, this.padBits));
    }
}
