package app.core;

/**
 * An attribute of a certificate or signature: a type and the set of its values.
 */
public final class Attribute extends Asn1Convertible {
    public ObjectIdentifier type;
    public ASN1Util values;

    public Attribute(ASN1Sequence seq) {
        if (seq.size() != 2) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }
        this.type = ObjectIdentifier.getInstance(seq.getObjectAt(0));
        this.values = ASN1Util.fromObject(seq.getObjectAt(1));
    }

    /**
     * Takes an Attribute as it is, reads one from a sequence; null stays null.
     */
    public static Attribute getInstance(Object obj) {
        if (obj == null || obj instanceof Attribute) {
            return (Attribute) obj;
        }
        return new Attribute(ASN1Sequence.getInstance(obj));
    }

    @Override
    public Asn1Object toAsn1Object() {
        AsnVector vector = new AsnVector();
        vector.items.addElement(this.type);
        vector.items.addElement(this.values);
        return new DerSequence(vector);
    }
}
