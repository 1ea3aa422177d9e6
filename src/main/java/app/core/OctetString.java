/*
 * Wraps a byte array as a primitive ASN.1 value; equality and hashing both go through the array
 * contents, and the string form decodes the bytes as UTF-8.
 */
package app.core;

import doc.util.Strings;
import java.io.IOException;

public final class OctetString extends Asn1Object implements StringRepresentable {
    /**
     * Stored as given rather than copied, so later changes to the caller's array change this value
     * and its hash.
     */
    public final byte[] bytes;

    public OctetString(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public void encode(final Asn1OutputStream out) throws IOException {
        out.writePrimitive(12, bytes); // universal tag 12 (UTF8String)
    }

    @Override
    public boolean isConstructed() {
        return false;
    }

    @Override
    public int encodedLength() {
        return 1 + SizeEstimator.unsignedIntSize(bytes.length) + bytes.length; // tag + length + data
    }

    @Override
    public boolean asn1Equals(final Asn1Object o) {
        // Null and any other type fail the instanceof test and compare unequal.
        if (!(o instanceof OctetString)) {
            return false;
        }

        final OctetString that = (OctetString) o;
        return Strings.arraysEqual(this.bytes, that.bytes);
    }

    @Override
    public int hashCode() {
        return Strings.arrayHashCode(bytes);
    }

    @Override
    public String asString() {
        return StringUtil2.utf8Decode(bytes);
    }

    @Override
    public String toString() {
        return asString();
    }
}
