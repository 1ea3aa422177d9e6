package app.core;

/**
 * A value that stands in an ASN.1 structure through the primitive it builds; subclasses build it
 * in open() or in toAsn1Object(), and each name reaches the other.
 */
public abstract class AsnStructure extends ASN1Object {

    @Override
    public Asn1Object open() {
        return this.toAsn1Object();
    }

    public Asn1Object toAsn1Object() {
        return this.open();
    }
}
