package app.core;

import java.math.BigInteger;

/**
 * The domain of an elliptic curve key whose curve is a named one: the domain and the identifier
 * of its name.
 */
public final class NamedCurveDomain extends CurveDomain {
    public final ObjectIdentifier name;

    public NamedCurveDomain(ObjectIdentifier name, CurveParams curve, byte[] basePoint, BigInteger order, BigInteger cofactor, byte[] seed) {
        super(curve, basePoint, order, cofactor, seed);
        this.name = name;
    }
}
