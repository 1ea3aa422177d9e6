package app.core;

/**
 * An ASN.1 SEQUENCE, under the name some files give it; see ASN1Sequence.
 */
public abstract class Asn1Sequence extends ASN1Sequence {

    public Asn1Sequence() {
    }

    public Asn1Sequence(StreamOpener element) {
        super(element);
    }

    public Asn1Sequence(AsnVector vector) {
        super(vector);
    }

    public static Asn1Sequence getInstance(Object obj) {
        if (obj == null || obj instanceof Asn1Sequence) {
            return (Asn1Sequence) obj;
        }
        return toSequence(obj);
    }
}
