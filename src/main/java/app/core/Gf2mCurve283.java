/*
 * Parameters for a curve over a 283-bit binary field with coefficients a = 0 and b = 1, cofactor
 * 4, and an order parsed from a fixed hex string as an unsigned BigInteger. Points and field
 * elements are built in this curve's own types. cloneCurve builds a new instance instead of
 * copying fields.
 */
package app.core;

public final class Gf2mCurve283 extends CurveParams.F2mCurve {
  /**
   * The point at infinity has null coordinates; getInfinity returns this same object on every
   * call.
   */
  public EllipticCurvePoint infinity = new EllipticCurvePoint(this, null, null, false);

  public Gf2mCurve283() {
    super(283, 5, 7, 12);
    coefficientA = new Gf2mFieldElement(java.math.BigInteger.valueOf(0));
    coefficientB = new Gf2mFieldElement(java.math.BigInteger.valueOf(1));
    order =
        new java.math.BigInteger(1,
            StringUtil.hexToBytes("01FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFE9AE2ED07577265DFF7F94451E061E163C61"));
    cofactor = java.math.BigInteger.valueOf(4);
    coordinateSystem = 6;
  }

  @Override
  public final CurveParams cloneCurve() {
    return new Gf2mCurve283();
  }

  @Override
  public final boolean supportsCoordinateSystem(int coord) {
    // Only coordinate system 6, the one set in the constructor, is accepted.
    return coord == 6;
  }

  @Override
  public final ECPoint getInfinity() {
    return infinity;
  }

  @Override
  public final int getFieldSize() {
    return 283;
  }

  @Override
  public final ECPoint createPoint(FieldElement x, FieldElement y, boolean withCompression) {
    return new EllipticCurvePoint(this, x, y, withCompression);
  }

  @Override
  public final FieldElement fromBigInteger(java.math.BigInteger x) {
    return new Gf2mFieldElement(x);
  }
}
