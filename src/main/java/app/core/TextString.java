/*
 * Represents a string of UTF-16 chars as an ASN.1 primitive value. It encodes as tag byte 30, a
 * length of two bytes per char, then each char high byte first. Equality compares contents, and
 * hashCode is built from the same chars, so equal values hash alike.
 */
package app.core;

import java.io.IOException;

public final class TextString
    extends Asn1Object
    implements StringRepresentable
{
    public final char[] chars;

    public TextString(char[] chars)
    {
        this.chars = chars;
    }

    @Override
    public final String asString()
    {
        return new String(chars);
    }

    @Override
    public final String toString()
    {
        return asString();
    }

    @Override
    public final boolean isConstructed()
    {
        return false;
    }

    @Override
    public final int hashCode()
    {
        int hash = 0;

        if (chars == null)
            return 0;

        // Seeds the hash with length + 1 and folds the chars from last to first. For {'a'} that is
        // 2 * 257 ^ 97 = 611, and an empty array hashes to 1.
        hash = hash + chars.length + 1;
        for (int i = chars.length - 1; i >= 0; i--)
            hash = hash * 257 ^ chars[i];

        return hash;
    }

    @Override
    public final boolean asn1Equals(Asn1Object asn1Obj)
    {
        if (!(asn1Obj instanceof TextString))
            return false;
        TextString other = (TextString)asn1Obj;

        // The same array, or both null, counts as equal; otherwise both must be non-null and match
        // char for char.
        if (chars != other.chars)
        {
            if (chars == null || other.chars == null)
                return false;
            if (chars.length != other.chars.length)
                return false;
            for (int i = 0; i != chars.length; i++)
            {
                if (chars[i] != other.chars[i])
                    return false;
            }
        }

        return true;
    }

    @Override
    public final void encode(Asn1OutputStream _outStr)
        throws IOException
    {
        _outStr.writeByte(30);
        // The length is in bytes, so "AB" gives 4, followed by 00 41 00 42.
        _outStr.writeLength(chars.length * 2);

        for (int i = 0; i != chars.length; i++)
        {
            char   c = chars[i];
            _outStr.writeByte((byte)(c >> 8));
            _outStr.writeByte((byte)c);
        }
    }

    @Override
    public final int encodedLength()
    {
        // Matches encode: one tag byte, the length field, and two bytes per char.
        return SizeEstimator.unsignedIntSize(chars.length * 2) + 1 + chars.length * 2;
    }
}
