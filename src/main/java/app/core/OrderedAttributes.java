/*
 * Holds attributes decoded from an ASN.1 sequence, indexed by type in a Hashtable while a Vector
 * keeps the types in input order. It encodes them back as a DER sequence in that order.
 */
package app.core;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class OrderedAttributes extends Asn1Convertible {
    public Hashtable attributes;
    public Vector order;

    /**
     * An existing instance is returned as it is, any other non-null object is read as a sequence,
     * and null gives null.
     */
    public static OrderedAttributes getInstance(Object obj) {
        if (obj instanceof OrderedAttributes) {
            return (OrderedAttributes) obj;
        }
        if (obj != null) {
            return new OrderedAttributes(Asn1Sequence.getInstance(obj));
        }
        return null;
    }

    public OrderedAttributes(Asn1Sequence asn1Sequence) {
        this.attributes = new Hashtable();
        this.order = new Vector();
        Enumeration elements = asn1Sequence.elements();
        while (elements.hasMoreElements()) {
            Attribute attribute = Attribute.getInstance(elements.nextElement());
            // For a repeated type, the table keeps the later attribute while order lists the type
            // twice, so the output repeats that later attribute.
            this.attributes.put(attribute.type, attribute);
            this.order.addElement(attribute.type);
        }
    }

    @Override
    public final Asn1Object toAsn1Object() {
        AsnVector asnVector = new AsnVector();
        Enumeration elements = this.order.elements();
        while (elements.hasMoreElements()) {
            ObjectIdentifier objectIdentifier = (ObjectIdentifier) elements.nextElement();
            Attribute attribute = (Attribute) this.attributes.get(objectIdentifier);
            asnVector.items.addElement(attribute);
        }
        return new DerSequence(asnVector);
    }
}
