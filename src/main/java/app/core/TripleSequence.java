/*
 * Models an ASN.1 structure of exactly three integers: the constructor reads them from a sequence
 * in order, and open rebuilds them as a DER sequence in that same order.
 */
package app.core;

import java.util.Enumeration;

public final class TripleSequence extends AsnStructure
{
    public ASN1Integer first;
    public ASN1Integer second;
    public ASN1Integer third;

    @Override
    public final Asn1Object open()
    {
        AsnVector vector = new AsnVector();
        ASN1Integer element = this.first;
        vector.items.addElement(element);
        element = this.second;
        vector.items.addElement(element);
        element = this.third;
        vector.items.addElement(element);
        return new DerSequence(vector);
    }

    public TripleSequence(ASN1Sequence sequence)
    {
        // Any other size throws, so a sequence of two elements gives "Bad sequence size: 2".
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
            // getInstance is applied to each element in enumeration order, so first, second and
            // third keep their positions on a round trip through open.
            first = ASN1Integer.getInstance(elements.nextElement());
            second = ASN1Integer.getInstance(elements.nextElement());
            third = ASN1Integer.getInstance(elements.nextElement());
        }
    }
}
