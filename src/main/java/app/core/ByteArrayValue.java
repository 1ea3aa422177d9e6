/*
 * Wraps a byte array as a primitive ASN.1 value. encode writes the bytes under tag value 21.
 * Equality and hashing go by array contents, and asString renders the bytes through a Latin-1
 * conversion.
 */
package app.core;

import java.io.IOException;
import doc.util.Strings;

public final class ByteArrayValue extends Asn1Object
    implements StringRepresentable
{

    public final byte data[];

    public ByteArrayValue(byte abyte0[])
    {
        data = Strings.cloneBytes(abyte0);
    }

    @Override
    public final String asString()
    {
        return StringUtil2.latin1ToString(data);
    }

    @Override
    public final int hashCode()
    {
        return Strings.hashBytes(data);
    }

    @Override
    public final void encode(Asn1OutputStream asn1outputstream)
        throws IOException
    {
        asn1outputstream.writePrimitive(21, data);
    }

    @Override
    public final boolean asn1Equals(Asn1Object asn1object)
    {
        if (!(asn1object instanceof ByteArrayValue))
        {
            return false;
        } else
        {
            ByteArrayValue other = (ByteArrayValue)asn1object;
            return Strings.bytesEqual(data, other.data);
        }
    }

    @Override
    public final int encodedLength()
    {
        // The size is the bytes the helper reports for the length value, plus one tag byte, plus
        // the content; 10 data bytes give that helper's size for 10, plus 11.
        return SizeEstimator.unsignedIntSize(data.length) + 1 + data.length;
    }

    @Override
    public final boolean isConstructed()
    {
        return false;
    }
}
