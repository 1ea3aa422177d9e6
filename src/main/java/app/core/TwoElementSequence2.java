/*
 * Holds two integers read in order from a sequence and re-encodes them in open as a two-element
 * DerSequence.
 */
package app.core;

import java.util.Enumeration;

public final class TwoElementSequence2
extends ASN1Object {
    public ASN1Integer first;
    public ASN1Integer second;

    @Override
    public final Asn1Object open() {
        AsnVector vector = new AsnVector();
        Object object = this.first;
        vector.items.addElement(object);
        object = this.second;
        vector.items.addElement(object);
        return new DerSequence(vector);
    }

    public TwoElementSequence2(ASN1Sequence sequence) {
        Enumeration enumeration = sequence.elements();
        // Elements are cast directly, so a non-integer throws ClassCastException. Any elements
        // after the second are ignored.
        this.first = (ASN1Integer) enumeration.nextElement();
        this.second = (ASN1Integer) enumeration.nextElement();
    }
}
