package app.core;

import java.math.BigInteger;

/**
 * The domain of an elliptic curve key: the curve, its base point G (encoded), the order n of G,
 * the cofactor h and the seed the curve was made from, if any.
 */
public class CurveDomain {
    public CurveParams curve;
    public byte[] basePoint;
    public BigInteger order;
    public BigInteger cofactor;
    public byte[] seed;

    public CurveDomain(CurveParams curve, byte[] basePoint, BigInteger order, BigInteger cofactor, byte[] seed) {
        this.curve = curve;
        this.basePoint = basePoint;
        this.order = order;
        this.cofactor = cofactor;
        this.seed = seed;
    }
}
