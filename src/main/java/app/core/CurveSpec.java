package app.core;

import java.math.BigInteger;

/**
 * The parameters of an elliptic curve domain as X9.62 gives them: the curve, its base point G
 * (as encoded), the order n of G, the cofactor h and the seed the curve was made from, if any.
 */
public final class CurveSpec {
    public CurveParams curve;
    public EcPointEncoding basePoint;
    public BigInteger order;
    public BigInteger cofactor;
    public byte[] seed;

    public CurveSpec(CurveParams curve, EcPointEncoding basePoint, BigInteger order, BigInteger cofactor, byte[] seed) {
        this.curve = curve;
        this.basePoint = basePoint;
        this.order = order;
        this.cofactor = cofactor;
        this.seed = seed;
    }

    /**
     * Reads explicit parameters: SEQUENCE { version 1, fieldID, curve { a, b, seed OPTIONAL },
     * base OCTET STRING, order INTEGER, cofactor INTEGER OPTIONAL }. Null and an existing
     * instance are returned as they are.
     */
    public static CurveSpec getInstance(Object obj) {
        if (obj == null || obj instanceof CurveSpec) {
            return (CurveSpec) obj;
        }
        ASN1Sequence seq = ASN1Sequence.getInstance(obj);
        if (!(seq.getObjectAt(0) instanceof ASN1Integer) || !((ASN1Integer) seq.getObjectAt(0)).getValue().equals(BigInteger.ONE)) {
            throw new IllegalArgumentException("bad version in X9ECParameters");
        }
        NamedParameters field = NamedParameters.getInstance(seq.getObjectAt(1));
        ECPublicKeyStructure curveData = new ECPublicKeyStructure(field, ASN1Sequence.getInstance(seq.getObjectAt(2)));
        CurveParams curve = curveData.curve;
        curve.order = ASN1Integer.getInstance(seq.getObjectAt(4)).getValue();
        if (seq.size() > 5) {
            curve.cofactor = ASN1Integer.getInstance(seq.getObjectAt(5)).getValue();
        }
        byte[] base = ((ASN1OctetString) seq.getObjectAt(3)).getOctets();
        // The curve structure keeps its optional third element, the seed, as encodedPoint.
        return new CurveSpec(curve, new EcPointEncoding(curve, base), curve.order, curve.cofactor, curveData.encodedPoint);
    }
}
