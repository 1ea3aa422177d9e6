/*
 * Describes a binary elliptic curve over a field of degree 163. The constructor sets the
 * coefficients, order, cofactor and coordinate system. Points and field elements are made through
 * the factory methods, which always build BinaryPoint and GF2mElement163. The point with null
 * coordinates, built once in the constructor, serves as the infinity point for every caller.
 */
package app.core;

import java.math.BigInteger;

public final class BinaryCurve163 extends CurveParams.F2mCurve {
	public BinaryPoint pointCache;
	
	public BinaryCurve163() {
		// Degree 163 goes to the superclass together with the three smaller numbers.
		super(163, 3, 6, 7);
		this.pointCache = new BinaryPoint(this, null, null, false);
		final BigInteger one = BigInteger.valueOf(1L);
		// Coefficients a and b share one element object, both built from the integer 1.
		this.coefficientA = new GF2mElement163(one);
		this.coefficientB = this.coefficientA;
		this.order = new BigInteger(1, StringUtil.hexToBytes("04000000000000000000020108A2E0CC0D99F8A5EF"));
		this.cofactor = BigInteger.valueOf(2L);
		// supportsCoordinateSystem accepts only this same value, 6.
		this.coordinateSystem = 6;
	}
	
	@Override
	public final CurveParams cloneCurve() {
		return new BinaryCurve163();
	}
	
	@Override
	public final ECPoint createPoint(final FieldElement fieldElement, final FieldElement fieldElement2, final boolean b) {
		return new BinaryPoint(this, fieldElement, fieldElement2, b);
	}
	
	@Override
	public final FieldElement fromBigInteger(final BigInteger bigInteger) {
		return new GF2mElement163(bigInteger);
	}
	
	@Override
	public final int getFieldSize() {
		return 163;
	}
	
	@Override
	public final ECPoint getInfinity() {
		return this.pointCache;
	}
	
	@Override
	public final boolean supportsCoordinateSystem(final int n) {
		return n == 6;
	}
}
