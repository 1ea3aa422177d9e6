package app.core;

import java.io.IOException;
import java.math.BigInteger;

/**
 * An ASN.1 INTEGER, kept as its two's-complement big-endian bytes.
 */
public class ASN1Integer extends Asn1Object {
    public final byte[] bytes;

    public ASN1Integer(BigInteger value) {
        this.bytes = value.toByteArray();
    }

    public ASN1Integer(long value) {
        this(BigInteger.valueOf(value));
    }

    public ASN1Integer(byte[] bytes) {
        if (bytes.length == 0) {
            throw new IllegalArgumentException("malformed integer");
        }
        this.bytes = bytes.clone();
    }

    /**
     * Takes an INTEGER as it is, or reads one from its encoding or from what an element opens to.
     */
    public static ASN1Integer getInstance(Object obj) {
        if (obj == null || obj instanceof ASN1Integer) {
            return (ASN1Integer) obj;
        }
        if (obj instanceof byte[]) {
            try {
                return getInstance(Asn1Object.fromByteArray((byte[]) obj));
            } catch (IOException e) {
                throw new IllegalArgumentException("encoding error in getInstance: " + e.getMessage());
            }
        }
        if (obj instanceof StreamOpener) {
            Asn1Object primitive = ((StreamOpener) obj).open();
            if (primitive instanceof ASN1Integer) {
                return (ASN1Integer) primitive;
            }
        }
        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    /**
     * The INTEGER inside a tagged object: itself when tagged explicitly, else read from the
     * octets that implicit tagging leaves.
     */
    public static ASN1Integer getTagged(TaggedObject tagged, boolean explicit) {
        Asn1Object base = tagged.getBaseObject();
        if (explicit || base instanceof ASN1Integer) {
            return getInstance(base);
        }
        return new ASN1Integer(((ASN1OctetString) base).getOctets());
    }

    public final BigInteger getValue() {
        return new BigInteger(this.bytes);
    }

    /**
     * The bytes read as an unsigned number.
     */
    public final BigInteger getPositiveValue() {
        return new BigInteger(1, this.bytes);
    }

    @Override
    public final void encode(Asn1OutputStream out) throws IOException {
        // Universal tag 2.
        out.writePrimitive(2, this.bytes);
    }

    @Override
    public final int encodedLength() {
        return 1 + SizeEstimator.unsignedIntSize(this.bytes.length) + this.bytes.length;
    }

    @Override
    public final boolean isConstructed() {
        return false;
    }

    @Override
    public final boolean asn1Equals(Asn1Object other) {
        return other instanceof ASN1Integer && java.util.Arrays.equals(this.bytes, ((ASN1Integer) other).bytes);
    }

    @Override
    public final int hashCode() {
        return java.util.Arrays.hashCode(this.bytes);
    }

    @Override
    public String toString() {
        return this.getValue().toString();
    }
}
