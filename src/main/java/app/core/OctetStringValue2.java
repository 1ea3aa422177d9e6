/*
 * Wraps a byte array as an ASN.1 string value that is encoded as a primitive with tag 20 and shown
 * as text through latin1ToString.
 */
package app.core;

import doc.util.Strings;
import java.io.IOException;

public final class OctetStringValue2 extends Asn1Object implements StringRepresentable {
	/**
	 * Holds the array passed in, not a copy, so later changes by the caller alter the value and
	 * its hash.
	 */
	public final byte[] bytes;

    public OctetStringValue2(byte[] octets) {	
		this.bytes = octets;
	}

	@Override
	public final String asString() {
		return StringUtil2.latin1ToString(bytes);
	}

	@Override
	public final int hashCode() {
		return Strings.hashBytes(bytes);
	}

	@Override
	public final void encode(Asn1OutputStream asn1Out) throws IOException {
		asn1Out.writePrimitive(20, bytes);
	}

	@Override
    public final boolean asn1Equals(Asn1Object asn1Object) {
        // Equal only to another OctetStringValue2 whose bytes are equal.
        if (!(asn1Object instanceof OctetStringValue2)) {
            return false;
        }

        return Strings.bytesEqual(bytes, ((OctetStringValue2)asn1Object).bytes);
    }
	
	@Override
	public final int encodedLength() {
		// One tag byte, then the size of the length field, then the content: 5 content bytes give
		// 1 + unsignedIntSize(5) + 5.
		return 1 + SizeEstimator.unsignedIntSize(bytes.length) + bytes.length;
	}
	
	@Override
	public final boolean isConstructed() {
		return false;
	}

	@Override
	public final String toString() {
		return asString();
	}

}
