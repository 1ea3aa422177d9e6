/*
 * Represents a point on a binary-field elliptic curve, stored as X, Y and a single Z kept in
 * zs[0]. add, twice and negate each return a new point in the same coordinates, and each new point
 * carries this point's compression flag. A zero x gets a special case in every operation, and a
 * result whose x is zero is built with y set to the square root of coefficient b. getAffineYCoord
 * turns the stored Y back into an affine y by dividing by Z.
 */
package app.core;

import app.util.Helpers;

/**
 * Implementation of points on elliptic curve
 */
public final class EllipticCurvePoint extends ECPoint.AbstractF2m {
	
	public EllipticCurvePoint(CurveParams curve, FieldElement x, FieldElement y, boolean withCompression) {
		super(curve, x, y);

		// Both coordinates may be null together, but not just one of them.
		if (((x == null) != (y == null))) {
			throw new IllegalArgumentException("Exactly one of the field elements is null");
		}
		this.withCompression = withCompression;
	}
	
	public EllipticCurvePoint(CurveParams curve, FieldElement x, FieldElement y, FieldElement[] zs,
			boolean withCompression) {
		super(curve, x, y, zs);

		this.withCompression = withCompression;
	}

	@Override
	public ECPoint add(ECPoint b) {
		// Infinity is the identity, so the other operand is returned unchanged.
		if (this.isInfinity()) {
			return b;
		}
		if (b.isInfinity()) {
			return this;
		}

		CurveParams curve = this.curve;

		FieldElement X1 = this.x, Y1 = this.y;
		FieldElement X2 = b.x, Y2 = b.y;

		// When this point's x is zero, the work is handed to b.add(this), which takes the branch
		// at X2.isZero() below. Two zero-x points add to infinity.
		if (X1.isZero()) {
			if (X2.isZero()) {
				return curve.getInfinity();
			}
			return b.add(this);
		}

		FieldElement Z1 = zs[0];
		FieldElement Z2 = b.getZCoord(0);

		boolean Z1IsOne = Z1.isOne();
		FieldElement X2Z1 = X2;
		FieldElement Y2Z1 = Y2;
		// Both sides are scaled to a common denominator by cross-multiplying with the other
		// point's Z. The multiplications are skipped when a Z is one.
		if (!Z1IsOne) {
			X2Z1 = X2.multiply(Z1);
			Y2Z1 = Y2.multiply(Z1);
		}

		boolean Z2IsOne = Z2.isOne();
		FieldElement X1Z2 = X1;
		FieldElement Y1Z2 = Y1;
		if (!Z2IsOne) {
			X1Z2 = X1.multiply(Z2);
			Y1Z2 = Y1.multiply(Z2);
		}

		// Addition in a binary field is XOR. So B is zero exactly when the scaled x values match,
		// and A is zero when the scaled y values match.
		FieldElement A = (Y1Z2.add(Y2Z1));
		FieldElement B = (X1Z2.add(X2Z1));

		// Equal x and equal y means the same point, so the result is doubled. Equal x with a
		// different y gives infinity.
		if (B.isZero()) {
			if (A.isZero()) {
				return twice();
			}
			return curve.getInfinity();
		}

		FieldElement X3, Y3, Z3;
		if (X2.isZero()) {
			// the other point has x == 0: work from the normalized form of this point
			ECPoint parameter = this.normalize();

			FieldElement vB = parameter.x;
			FieldElement vA = parameter.getAffineYCoord();

			// Here the slope is computed from this point's affine coordinates and b's y. The
			// result is affine, which is why Z3 becomes one.
			FieldElement l = (vA.add(Y2)).divide(vB);
			X3 = Helpers.chainAdd(l, l, vB);
			// A zero X3 yields a point with y the square root of b and no z array.
			if (X3.isZero()) {
				return new EllipticCurvePoint(curve, X3, curve.coefficientB.sqrt(), this.withCompression);
			}
			Y3 = ((Helpers.chainAddFive(vB, X3, l, X3, vA)).divide(X3)).add(X3);
			Z3 = curve.fromBigInteger(Secp256Params.ONE);
		} else {
			FieldElement BSquared = B.square();

			FieldElement AA = (A.multiply(X1Z2));
			FieldElement BB = (A.multiply(X2Z1));
			// A product that comes out zero means the sum has x zero, so the special point is
			// returned without a Z array.
			X3 = (AA.multiply(BB));

			if (X3.isZero()) {
				return new EllipticCurvePoint(curve, X3, curve.coefficientB.sqrt(), this.withCompression);
			}

			FieldElement AAAA = (A.multiply(BSquared));
			// The Z factors skipped earlier are applied here, so Z3 picks up both denominators.
			if (!Z2IsOne) {
				AAAA = AAAA.multiply(Z2);
			}

			Y3 = BB.add(BSquared).squarePlusProduct(AAAA, Y1.add(Z1));
			Z3 = AAAA;
			if (!Z1IsOne) {
				Z3 = Z3.multiply(Z1);
			}
		}

		return new EllipticCurvePoint(curve, X3, Y3, new FieldElement[] { Z3 }, this.withCompression);
	}

	@Override
	public ECPoint twice() {
		if (isInfinity()) {
			return this;
		}

		CurveParams curve1 = this.curve;

		FieldElement X1 = this.x;
		if (X1.isZero()) {
			return curve1.getInfinity();
		}

		FieldElement Y1 = this.y;
		FieldElement Z1 = zs[0];

		boolean Z1IsOne = Z1.isOne();

		FieldElement Z1Squared = (Z1IsOne ? Z1 : Z1.square());

		// t1 is Y1 times (Y1 + Z1). With Z equal to one this reduces to Y1² + Y1, which saves a
		// multiplication.
		FieldElement t1 = ((Z1IsOne ? Y1.square().add(Y1) : (Y1.add(Z1)).multiply(Y1)));
		// A zero t1 means the doubled point has x zero, so it gets the special form.
		if (t1.isZero()) {
			return new EllipticCurvePoint(curve1, t1, curve1.coefficientB.sqrt(), this.withCompression);
		}

		FieldElement t2 = t1.square();

		FieldElement t3 = (Z1IsOne ? t1 : t1.multiply(Z1Squared));

		FieldElement Y1PlusX1Squared = Y1.add(X1).square();
		FieldElement Y3 = Y1PlusX1Squared.add(t1).add(Z1Squared).multiply(Y1PlusX1Squared)
				.add(Z1IsOne ? Z1 : Z1Squared.square()).add(t2).add(t3);
		FieldElement Z3 = t3;

		// The new X is t2, which is t1 squared, and the new Z is t3.
		return new EllipticCurvePoint(curve1, t2, Y3, new FieldElement[] { Z3 }, this.withCompression);
	}

	@Override
	public ECPoint negate() {
		if (isInfinity()) {
			return this;
		}

		FieldElement X = this.x;
		if (X.isZero()) {
			return this;
		}

		FieldElement Y = this.y;
		FieldElement Z1 = zs[0];
		// The negation adds Z to Y and leaves X and Z unchanged. A zero-x point is returned as is.
		FieldElement sy = Y.add(Z1);

		return new EllipticCurvePoint(this.curve, X, sy, new FieldElement[] { Z1 }, this.withCompression);
	}

	@Override
	public FieldElement getAffineYCoord() {
		FieldElement X = x;
		FieldElement Y = y;

		if (isInfinity() || X.isZero()) {
			return Y;
		}

		FieldElement Z1 = zs[0];

		// The affine y is (Y + X)·X / Z, and the division is skipped when Z is one. Infinity and
		// zero-x points return the stored Y unchanged.
		FieldElement sy = Y.add(X).multiply(X);
		return (Z1.isOne() ? sy : sy.divide(Z1));
	}
}
