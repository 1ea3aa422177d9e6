package app.core;

/**
 * A value that stands in an ASN.1 structure through the primitive that toPrimitive builds.
 */
public abstract class Asn1Base extends ASN1Object {

    @Override
    public final Asn1Object open() {
        return this.toPrimitive();
    }

    @Override
    public abstract Asn1Object toPrimitive();
}
