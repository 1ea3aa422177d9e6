package app.core;

/**
 * An ASN.1 SEQUENCE, under the name some files give it; see ASN1Sequence.
 */
public abstract class AsnSequence extends Asn1Seq {

    public AsnSequence() {
    }

    public AsnSequence(StreamOpener element) {
        super(element);
    }

    public AsnSequence(AsnVector vector) {
        super(vector);
    }

    public static AsnSequence fromObject(Object obj) {
        if (obj == null || obj instanceof AsnSequence) {
            return (AsnSequence) obj;
        }
        return toSequence(obj);
    }
}
