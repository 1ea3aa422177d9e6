/*
 * Describes one fixed binary-field elliptic curve: the constructor passes the field parameters to
 * the parent and fills in coefficients, order, cofactor and coordinate system, and fromBigInteger
 * builds elements with the same four parameters so each element matches the curve's field.
 */
package app.core;

import java.math.BigInteger;

public final class BinaryCurve233 extends CurveParams.F2mCurve {
   /**
    * A single point-at-infinity object with null coordinates, made once per curve instance and
    * returned by every getInfinity call.
    */
   public BinaryPoint infinity = new BinaryPoint(this, (FieldElement)null, (FieldElement)null, false);

   @Override
   public final int getFieldSize() {
      return 233;
   }

   @Override
   public final ECPoint getInfinity() {
      return this.infinity;
   }

   @Override
   public final CurveParams cloneCurve() {
      return new BinaryCurve233();
   }

   @Override
   public final ECPoint createPoint(FieldElement x, FieldElement y, boolean compressed) {
      return new BinaryPoint(this, x, y, compressed);
   }

   @Override
   public final FieldElement fromBigInteger(BigInteger value) {
      return new FieldElement.BinaryFieldElement(233, 74, 0, 0, value);
   }

   public BinaryCurve233() {
      super(233, 74, 0, 0);
      this.coefficientA = new FieldElement.BinaryFieldElement(233, 74, 0, 0, BigInteger.valueOf(1L));
      this.coefficientB = new FieldElement.BinaryFieldElement(233, 74, 0, 0, new BigInteger(1, StringUtil.hexToBytes("0066647EDE6C332C7F8C0923BB58213B333B20E9CE4281FE115F7D8F90AD")));
      this.order = new BigInteger(1, StringUtil.hexToBytes("01000000000000000000000000000013E974E72F8A6922031D2603CFE0D7"));
      this.cofactor = BigInteger.valueOf(2L);
      this.coordinateSystem = 6;
   }

   @Override
   public final boolean supportsCoordinateSystem(int coordinateSystem) {
      // Only system 6, the one the constructor sets, is accepted.
      return coordinateSystem == 6;
   }
}
