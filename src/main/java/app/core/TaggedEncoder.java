/*
 * Writes a tagged ASN.1 value as the tag (base 160 with tagNo), a single 128 byte, the content,
 * then two zero bytes. An explicit tag writes the inner object whole. An implicit one writes only
 * the inner object's elements, dropping its own wrapper. encodedLength and isConstructed branch on
 * the same empty and explicit flags.
 */
package app.core;

import java.io.IOException;
import java.util.Enumeration;

public final class TaggedEncoder extends TaggedObject
{

    public TaggedEncoder(boolean flag, int i, StreamOpener streamopener)
    {
        super(flag, i, streamopener);
    }

    @Override
    public final void encode(Asn1OutputStream asn1outputstream)
        throws IOException
    {
        asn1outputstream.writeTag(160, tagNo);
        asn1outputstream.writeByte(128);
        if (!empty)
        {
            if (!explicit)
            {
                // Implicit tagging needs the inner value's children. A plain octet string is first
                // split through ConstructedOctetString, while sequences and ASN1Util values
                // enumerate their own elements; any other type throws.
                StreamOpener content = obj;
                Enumeration enumeration;
                if (content instanceof OctetStringValue)
                {
                    if (content instanceof ConstructedOctetString)
                    {
                        enumeration = ((ConstructedOctetString)content).getElements();
                    } else
                    {
                        OctetStringValue octets = (OctetStringValue)content;
                        enumeration = (new ConstructedOctetString(octets.contents)).getElements();
                    }
                } else
                if (content instanceof Asn1Seq)
                {
                    enumeration = ((Asn1Seq)content).getElements();
                } else
                {
                    if (!(content instanceof ASN1Util))
                    {
                        throw new RuntimeException("not implemented: " + obj.getClass().getName());
                    }
                    enumeration = ((ASN1Util)content).getElements();
                }
                while (enumeration.hasMoreElements())
                {
                    asn1outputstream.writeObject((StreamOpener)enumeration.nextElement());
                }
            } else
            {
                asn1outputstream.writeObject(obj);
            }
        }
        // The two closing zero bytes are written even when empty is set.
        asn1outputstream.writeByte(0);
        asn1outputstream.writeByte(0);
    }

    @Override
    public final int encodedLength()
    {
        if (!empty)
        {
            // Explicit gives tag size + length-field size + inner length. Implicit gives tag size
            // + inner length - 1, and empty gives tag size + 1.
            int i = obj.open().encodedLength();
            if (explicit)
            {
                int j = SizeEstimator.varIntSize(tagNo);
                return SizeEstimator.unsignedIntSize(i) + j + i;
            }
            i--;
            return SizeEstimator.varIntSize(tagNo) + i;
        }
        return SizeEstimator.varIntSize(tagNo) + 1;
    }

    @Override
    public final boolean isConstructed()
    {
        // Empty or explicit values report constructed; implicit ones follow the inner object's DER
        // form.
        if (!empty)
        {
            if (explicit)
            {
                return true;
            }
            return obj.open().toDerObject().isConstructed();
        }
        return true;
    }
}
