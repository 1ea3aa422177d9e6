package app.core;

/**
 * A value that stands in an ASN.1 structure through the primitive that toAsn1Object builds.
 */
public abstract class Asn1Convertible extends ASN1Object {

    @Override
    public final Asn1Object open() {
        return this.toAsn1Object();
    }

    public abstract Asn1Object toAsn1Object();
}
