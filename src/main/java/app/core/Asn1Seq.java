package app.core;

/**
 * An ASN.1 SEQUENCE, under the name some files give it; see ASN1Sequence.
 */
public abstract class Asn1Seq extends ASN1Util {

    public Asn1Seq() {
    }

    public Asn1Seq(StreamOpener element) {
        super(element);
    }

    public Asn1Seq(AsnVector vector) {
        super(vector);
    }

    public static Asn1Seq getInstance(Object obj) {
        if (obj == null || obj instanceof Asn1Seq) {
            return (Asn1Seq) obj;
        }
        return toSequence(obj);
    }
}
