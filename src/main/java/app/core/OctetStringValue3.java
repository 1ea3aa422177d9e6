/*
 * Holds a byte array as a primitive ASN.1 value, written by passing the code 10 to writePrimitive.
 * Equality and hashing depend only on the byte contents, so two instances with the same bytes
 * compare equal through asn1Equals.
 */
package app.core;

import doc.util.Strings;
import java.io.IOException;

public final class OctetStringValue3
    extends Asn1Object
{

    public static OctetStringValue3[] cache = new OctetStringValue3[12];

    public final byte[] bytes;

    public OctetStringValue3(byte[] bytes)
    {
        this.bytes = bytes;
    }

    @Override
    public final void encode(Asn1OutputStream asn1OutputStream)
        throws IOException
    {
        asn1OutputStream.writePrimitive(10, this.bytes);
    }

    @Override
    public final boolean isConstructed()
    {
        return false;
    }

    @Override
    public final int encodedLength()
    {
        // Counts one leading byte, then the size SizeEstimator gives for the content length, then
        // the content bytes themselves.
        return 1 + SizeEstimator.unsignedIntSize(this.bytes.length) + this.bytes.length;
    }

    @Override
    public final boolean asn1Equals(Asn1Object asn1Object)
    {
        if (!(asn1Object instanceof OctetStringValue3)) {
            return false;
        } else {
            OctetStringValue3 octetStringValue3;
            return Strings.bytesEqual(this.bytes,
                                      (octetStringValue3 = (OctetStringValue3) asn1Object).bytes);
        }
    }

    @Override
    public final int hashCode()
    {
        return Strings.hashBytes(this.bytes);
    }
}
