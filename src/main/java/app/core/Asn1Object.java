package app.core;

import java.io.IOException;

/**
 * An ASN.1 value in its primitive form: it can write itself and compare with others.
 *
 * Callers name the methods in several ways (encode, encodeTo or writeTo; asn1Equals, equalsValue,
 * equalsObject, isEqualTo or matches; and so on). Each value class implements the first name of a
 * group, and the other names of the group call it.
 */
public abstract class Asn1Object extends ASN1Object {

    /**
     * Reads the first object encoded in data.
     */
    public static Asn1Object fromByteArray(byte[] data) throws IOException {
        Asn1InputStream in = new Asn1InputStream(data);
        try {
            return in.readObject();
        } catch (ClassCastException e) {
            throw new IOException("cannot recognise object in stream");
        }
    }

    @Override
    public final Asn1Object open() {
        return this;
    }

    @Override
    public Asn1Object toPrimitive() {
        return this;
    }

    // Writing: encode, encodeTo, writeTo.
    public abstract void encode(Asn1OutputStream out) throws IOException;

    public void encodeTo(Asn1OutputStream out) throws IOException {
        this.encode(out);
    }

    public void writeTo(Asn1OutputStream out) throws IOException {
        this.encode(out);
    }

    // Comparing with another primitive: asn1Equals, equalsValue, equalsObject, isEqualTo, matches.
    public abstract boolean asn1Equals(Asn1Object other);

    public boolean equalsValue(Asn1Object other) {
        return this.asn1Equals(other);
    }

    public boolean equalsObject(Asn1Object other) {
        return this.asn1Equals(other);
    }

    public boolean isEqualTo(Asn1Object other) {
        return this.asn1Equals(other);
    }

    public boolean matches(Asn1Object other) {
        return this.asn1Equals(other);
    }

    // The length of the whole encoding, tag and length octets included.
    public abstract int encodedLength();

    public int getEncodedLength() {
        return this.encodedLength();
    }

    // Whether the encoding is constructed (holds other encodings) rather than primitive.
    public abstract boolean isConstructed();

    public boolean isDirect() {
        return this.isConstructed();
    }

    public boolean isIndirect() {
        return this.isConstructed();
    }

    public boolean isReference() {
        return this.isConstructed();
    }

    public boolean isLengthDefinite() {
        return this.isConstructed();
    }

    /**
     * The forms of this value for the DER, DL and BER encodings. A value with only one encoding is
     * its own form; structures override these.
     */
    public Asn1Object toDerObject() {
        return this;
    }

    public Asn1Object toDlObject() {
        return this;
    }

    public Asn1Object toBerObject() {
        return this;
    }

    public Asn1Object toCanonical() {
        return this.toDerObject();
    }

    public Asn1Object normalize() {
        return this.toDerObject();
    }

    public Asn1Object toDefiniteLengthObject() {
        return this.toDlObject();
    }

    public Asn1Object toMutable() {
        return this.toDlObject();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof StreamOpener && this.asn1Equals(((StreamOpener) other).open());
    }

    @Override
    public abstract int hashCode();
}
