/*
 * Holds a byte array as a primitive ASN.1 value that is encoded under tag 19, hashed and compared
 * by byte content, and shown as text through StringUtil2.latin1ToString.
 */
package app.core;

import doc.util.Strings;
import java.io.IOException;

public final class OctetStringValue extends Asn1Object implements StringRepresentable {

    public final byte[] contents;

    public OctetStringValue( byte[] contents )
    {
        super();

        this.contents = contents;
    }

    @Override
    public final String asString()
    {
        return StringUtil2.latin1ToString( contents );

    }

    @Override
    public final int hashCode()
    {
        return Strings.hashBytes(this.contents);
    }

    @Override
    public final void encode( Asn1OutputStream out ) throws IOException
    {
        out.writePrimitive( 19, this.contents );
    }

    @Override
    public final boolean asn1Equals( Asn1Object that )
    {
        // Values of any other Asn1Object type, and null, are never equal.
        if (!(that instanceof OctetStringValue)) {
            return false;
        }

        final OctetStringValue thatOctetString = (OctetStringValue) that;

        return Strings.bytesEqual(this.contents, thatOctetString.contents);
    }

    @Override
    public final int encodedLength()
    {
        // One tag byte, then the length field sized by SizeEstimator.unsignedIntSize, then the
        // content; 10 content bytes give 11 plus that field size.
        return 1 + SizeEstimator.unsignedIntSize  ( this.contents.length   )
               + this.contents.length
               ;
    }

    @Override
    public final boolean isConstructed()
    {
        return false;
    }

    @Override
    public final String toString()
    {
        return this.asString();
    }

}
