/*
 * ASN.1 primitive string value over a byte array. It is written with tag number 27 and read back
 * as Latin-1 text. Equality and hashing both go by the byte contents, and toString gives the same
 * text as asString.
 */
package app.core;

import doc.util.Strings;
import java.io.IOException;

public final class DerOctetString3
extends Asn1Object
implements StringRepresentable {
    public final byte[] bytes;

    @Override
    public final String asString() {
        return StringUtil2.latin1ToString(this.bytes);
    }

    @Override
    public final int hashCode() {
        return Strings.hashBytes(this.bytes);
    }

    @Override
    public final void encode(Asn1OutputStream asn1OutputStream) throws IOException {
        asn1OutputStream.writePrimitive(27, this.bytes);
    }

    @Override
    public final boolean asn1Equals(Asn1Object asObject) {
        if (!(asObject instanceof DerOctetString3)) {
            return false;
        }
        DerOctetString3 other = (DerOctetString3)asObject;
        return Strings.equalBytes(this.bytes, other.bytes);
    }

    @Override
    public final int encodedLength() {
        // Counts the tag byte, the length field and the content. If unsignedIntSize reports 1 for
        // a length of 10, the total is 1 + 1 + 10 = 12.
        return 1 + SizeEstimator.unsignedIntSize(this.bytes.length) + this.bytes.length;
    }

    public DerOctetString3(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public final boolean isConstructed() {
        return false;
    }

    @Override
    public final String toString() {
        return this.asString();
    }
}
