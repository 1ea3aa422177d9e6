/*
 * Parameters for a prime-field curve with coefficients a = 0 and b = 7 and cofactor 1. Its prime
 * and order are parsed from fixed hex strings as unsigned BigIntegers. Points and field elements
 * are built in the Secp256k1 types, and cloneCurve builds a new instance.
 */
package app.core;

public final class Secp256k1Curve extends CurveParams.FpCurve {
  /**
   * The prime is shared by every instance; it is passed to the superclass and also sets the field
   * size.
   */
  public static final java.math.BigInteger prime = new java.math.BigInteger(1,
      StringUtil.hexToBytes("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFC2F"));

  /**
   * Point with null coordinates; getInfinity returns this same object on every call.
   */
  public Secp256k1Point infinity = new Secp256k1Point(this, null, null, false);

  public Secp256k1Curve() {
    super(Secp256k1Curve.prime);
    coefficientA = new Secp256k1FieldElement(Secp256Params.ZERO);
    coefficientB = new Secp256k1FieldElement(java.math.BigInteger.valueOf(7));
    order =
        new java.math.BigInteger(1,
            StringUtil.hexToBytes("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEBAAEDCE6AF48A03BBFD25E8CD0364141"));
    cofactor = java.math.BigInteger.valueOf(1);
    coordinateSystem = 2;
  }

  @Override
  public final CurveParams cloneCurve() {
    return new Secp256k1Curve();
  }

  @Override
  public final boolean supportsCoordinateSystem(int coord) {
    // Only coordinate system 2, the one set in the constructor, is accepted.
    return coord == 2;
  }

  @Override
  public final ECPoint getInfinity() {
    return infinity;
  }

  @Override
  public final int getFieldSize() {
    // The field size is taken from the prime's bit length instead of a fixed constant.
    return Secp256k1Curve.prime.bitLength();
  }

  @Override
  public final ECPoint createPoint(FieldElement x, FieldElement y, boolean withCompression) {
    return new Secp256k1Point(this, x, y, withCompression);
  }

  @Override
  public final FieldElement fromBigInteger(java.math.BigInteger x) {
    return new Secp256k1FieldElement(x);
  }
}
