package app.core;

import java.util.Arrays;

/**
 * An ASN.1 OCTET STRING; subclasses write it in their encoding.
 */
public abstract class ASN1OctetString extends Asn1Object {
    public final byte[] octets;

    public ASN1OctetString(byte[] octets) {
        if (octets == null) {
            throw new NullPointerException("string cannot be null");
        }
        this.octets = octets;
    }

    public byte[] getOctets() {
        return this.octets;
    }

    @Override
    public boolean asn1Equals(Asn1Object other) {
        return other instanceof ASN1OctetString && Arrays.equals(this.getOctets(), ((ASN1OctetString) other).getOctets());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.getOctets());
    }

    /**
     * The DER form is a primitive DerOctetString of the same octets.
     */
    @Override
    public Asn1Object toDerObject() {
        return new DerOctetString(this.getOctets());
    }

    @Override
    public Asn1Object toDlObject() {
        return new DerOctetString(this.getOctets());
    }
}
