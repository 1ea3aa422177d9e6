/*
 * Wraps a byte array as a primitive ASN.1 value that encodes under tag 22, compares and hashes by
 * content, and reads as a string through latin1 conversion.
 */
package app.core;

import doc.util.Strings;
import java.io.IOException;

public final class DerOctetString2 extends Asn1Object implements StringRepresentable {
    public final byte[] value;

    public DerOctetString2(byte[] bArr) {
        // Keeps the caller's array, so later changes to that array change this value.
        this.value = bArr;
    }

    @Override
    public final String asString() {
        return StringUtil2.latin1ToString(this.value);
    }

    @Override
    public final void encode(Asn1OutputStream asn1OutputStream) throws IOException {
        asn1OutputStream.writePrimitive(22, this.value);
    }

    @Override
    public final boolean asn1Equals(Asn1Object asn1Object) {
        if (!(asn1Object instanceof DerOctetString2)) {
            return false;
        }
        DerOctetString2 derOctetString2 = (DerOctetString2) asn1Object;
        return Strings.bytesEqual(this.value, derOctetString2.value);
    }

    @Override
    public final boolean isConstructed() {
        return false;
    }

    @Override
    public final int encodedLength() {
        // One tag byte, the size of the length field from SizeEstimator, then the content bytes.
        return SizeEstimator.unsignedIntSize(this.value.length) + 1 + this.value.length;
    }

    @Override
    public final String toString() {
        return asString();
    }

    @Override
    public final int hashCode() {
        return Strings.hashBytes(this.value);
    }
}
