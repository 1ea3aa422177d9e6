package app.core;

/**
 * The curve of an elliptic curve key as its algorithm parameters give it: the identifier of a
 * named curve, NULL for the curve the issuer implies, or the explicit curve parameters.
 */
public final class NamedCurveParameters extends Asn1Convertible {
    public final Asn1Object parameters;

    public NamedCurveParameters(Asn1Object parameters) {
        this.parameters = parameters;
    }

    @Override
    public final Asn1Object toAsn1Object() {
        return this.parameters;
    }
}
