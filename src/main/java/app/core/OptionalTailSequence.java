/*
 * Parses and rebuilds a sequence made of three required integers, an optional fourth integer and
 * an optional trailing two-element sequence. The constructor accepts 3 to 5 elements and reads
 * them in order. open re-encodes the fields that are present, in the same order, as a DerSequence,
 * leaving out optional fields that are null.
 */
package app.core;

import java.util.Enumeration;

public final class OptionalTailSequence
extends ASN1Object {

    public final ASN1Integer first;
    public final ASN1Integer second;
    public final ASN1Integer third;
    public final ASN1Integer optionalInteger;
    public final TwoElementSequence optionalTail;

    public OptionalTailSequence(ASN1Sequence sequence) {
        // Any size outside 3 to 5 throws before any field is read.
        if (sequence.size() < 3 || sequence.size() > 5) {
            throw new IllegalArgumentException("Bad sequence size: " + sequence.size());
        }
        Enumeration enumeration = sequence.elements();
        this.first = ASN1Integer.getInstance(enumeration.nextElement());
        this.second = ASN1Integer.getInstance(enumeration.nextElement());
        this.third = ASN1Integer.getInstance(enumeration.nextElement());
        TwoElementSequence tail = null;
        Asn1Element element = enumeration.hasMoreElements() ? (Asn1Element) enumeration.nextElement() : null;
        // A fourth element becomes optionalInteger only if it is an ASN1Integer. Otherwise it is
        // treated as the tail. For example, with size 4 and a sequence as the fourth element,
        // optionalInteger is null and optionalTail is set.
        if (element != null && element instanceof ASN1Integer) {
            this.optionalInteger = ASN1Integer.getInstance(element);
            element = enumeration.hasMoreElements() ? (Asn1Element) enumeration.nextElement() : null;
        } else {
            this.optionalInteger = null;
        }
        if (element != null) {
            Asn1Object object = element.open();
            // A TwoElementSequence is used as it is. Any other non-null object is wrapped through
            // AsnSequence.fromObject.
            if ((Object) object instanceof TwoElementSequence) {
                tail = (TwoElementSequence) (Object) object;
            } else if (object != null) {
                tail = new TwoElementSequence(AsnSequence.fromObject(object));
            }
            this.optionalTail = tail;
            return;
        }
        this.optionalTail = null;
    }

    @Override
    public final Asn1Object open() {
        AsnVector vector = new AsnVector();
        Object object = this.first;
        vector.items.addElement(object);
        object = this.second;
        vector.items.addElement(object);
        object = this.third;
        vector.items.addElement(object);
        object = this.optionalInteger;
        // Optional fields are added only when present, so a parsed 3-element input re-encodes to 3
        // elements.
        if (object != null) {
            vector.items.addElement(object);
        }
        object = this.optionalTail;
        if (object != null) {
            vector.items.addElement(object);
        }
        return new DerSequence(vector);
    }
}
