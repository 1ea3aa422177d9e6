package app.core;

import java.util.Enumeration;

/**
 * Holds exactly three elements and encodes them in the order they were read.
 */
public final class TripleSequence extends AsnStructure
{
    public va0 first;
    public va0 second;
    public va0 third;

    @Override
    public final Asn1Object open()
    {
        AsnVector vector = new AsnVector();
        va0 element = this.first;
        vector.items.addElement(element);
        element = this.second;
        vector.items.addElement(element);
        element = this.third;
        vector.items.addElement(element);
        return new DerSequence(vector);
    }

    public TripleSequence(ASN1Sequence sequence)
    {
        // Any size other than three is rejected before reading, so the three nextElement calls
        // cannot run out.
        if (sequence.size() != 3)
        {
            StringBuilder message = new StringBuilder();
            message.append("Bad sequence size: ");
            message.append(sequence.size());
            throw new IllegalArgumentException(message.toString());
        }
        else
        {
            Enumeration elements = sequence.getObjects();
            first = va0.y(elements.nextElement());
            second = va0.y(elements.nextElement());
            third = va0.y(elements.nextElement());
        }
    }
}
