/*
 * Holds a DER BIT STRING as content bytes plus the count of unused pad bits in the last byte.
 * encode writes tag 3 followed by a pad-count octet and the content, and encodedLength counts the
 * same octets. The static helpers turn tagged objects or other bit-string objects into this class.
 */
package app.core;

import java.io.IOException;

public final class DerBitString
        extends BitStringBase {
    public DerBitString(byte[] data) {
        super(data, 0);
    }

    @Override
    public final void encode(Asn1OutputStream output)
            throws IOException {
        // The pad-count octet is placed before the encoded content, as the BIT STRING content
        // format requires.
        byte[] bytes = encodeContent(this.data, this.padBits);
        byte[] dest = new byte[bytes.length + 1];
        dest[0] = (byte) this.padBits;
        System.arraycopy(bytes, 0, dest, 1, dest.length - 1);

        output.writePrimitive(3, dest);
    }

    public DerBitString(byte[] bytes, int padBits) {
        super(bytes, padBits);
    }


    public static DerBitString parseBitString(TaggedObject tagged) {
        Asn1Object base = tagged.getBaseObject();
        if ((base instanceof DerBitString)) {
            return getInstance(base);
        }
        // Any base that is not a DerBitString is cast to ASN1OctetString. Its first octet is taken
        // as the pad count and the rest as the bits. A single-octet value yields an empty bit
        // array.
        byte[] octets = ((ASN1OctetString) base).getOctets();
        if (octets.length <= 0) {
            throw new IllegalArgumentException("truncated BIT STRING detected");
        }
        int pad = octets[0];
        byte[] bits = new byte[octets.length - 1];
        if (bits.length != 0) {
            System.arraycopy(octets, 1, bits, 0, octets.length - 1);
        }
        return new DerBitString(bits, pad);
    }

    public static DerBitString getInstance(Object obj) {
        if ((obj == null) || ((obj instanceof DerBitString))) {
            return (DerBitString) obj;
        }
        if ((obj instanceof BitStringObject)) {
            BitStringBase bitString = (BitStringObject) obj;
            return new DerBitString(bitString.data, bitString.padBits);
        }
        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    @Override
    public final int encodedLength() {
        // Counts one tag octet, the length octets for data.length + 1, and the content itself. It
        // relies on encodeContent returning as many bytes as data holds.
        return 1 + SizeEstimator.unsignedIntSize(this.data.length + 1) + (this.data.length + 1);
    }

    @Override
    public final boolean isConstructed() {
        return false;
    }
}
