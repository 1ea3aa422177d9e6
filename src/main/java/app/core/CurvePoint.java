package app.core;

import app.util.Helpers;

public final class CurvePoint extends ECPoint.AbstractF2m {

	@Override 
	public ECPoint add(ECPoint b) {
		if (isInfinity())
			return b;
		if (b.isInfinity())
			return this;

		app.core.CurveParams curve = this.curve;
		FieldElement X1 = this.x, X2 = b.x;
		// A zero X on this side swaps the operands, so the zero-X case is handled by the branch
		// below. Both X zero gives curve infinity.
		if (X1.isZero()) {
			if (X2.isZero()) {
				return curve.getInfinity();
			}
			return b.add(this);
		}

		FieldElement Y1 = this.y, Z1 = this.zs[0];
		FieldElement Y2 = b.y, Z2 = b.getZCoord(0);

		boolean Z1IsOne = Z1.isOne();
		FieldElement U2 = X2, S2 = Y2;
		// Each side is scaled by the other point's Z. The multiplications are skipped when that Z
		// is one.
		if (!Z1IsOne) {
			U2 = X2.multiply(Z1);
			S2 = Y2.multiply(Z1);
		}

		boolean Z2IsOne = Z2.isOne();
		FieldElement U1 = X1, S1 = Y1;
		if (!Z2IsOne) {
			U1 = X1.multiply(Z2);
			S1 = Y1.multiply(Z2);
		}

		FieldElement A = S1.add(S2);
		FieldElement B = U1.add(U2);

		// If B is zero, the result is twice() when A is also zero, and curve infinity otherwise.
		if (B.isZero()) {
			if (A.isZero()) {
				return this.twice();
			}
			return curve.getInfinity();
		}

		FieldElement X3, Y3, Z3;
		if (X2.isZero()) {
			// the other point has a zero x coordinate: work from this point normalized
			ECPoint p = this.normalize();
			FieldElement Ya = p.x;
			FieldElement l = p.getAffineYCoord();
			FieldElement u = l.add(Y2).divide(Ya);
			X3 = Helpers.computeX(u, u, Ya);

			// A zero X3 gets curve.coefficientB.sqrt() instead of a computed Y.
			if (X3.isZero()) {
				return new CurvePoint(curve, X3, curve.coefficientB.sqrt(), this.withCompression);
			}
			Y3 = Helpers.computeY(Ya, X3, u, X3, l).divide(X3).add(X3);
			// This branch produces an affine result with Z equal to one.
			Z3 = curve.fromBigInteger(Secp256Params.ONE);

		} else {
			FieldElement V = B.square();
			FieldElement W = A.multiply(U1);
			FieldElement V2 = A.multiply(U2);
			X3 = W.multiply(V2);

			if (X3.isZero()) {
				return new CurvePoint(curve, X3, curve.coefficientB.sqrt(), this.withCompression);
			}
			FieldElement Y3to = A.multiply(V);
			if (!Z2IsOne) {
				Y3to = Y3to.multiply(Z2);
			}
			Y3 = V2.add(V).squarePlusProduct(Y3to, Y1.add(Z1));
			// Z1 is folded into Z3 only when it is not one.
			Z3 = !Z1IsOne ? Y3to.multiply(Z1) : Y3to;
		}

		return new CurvePoint(curve, X3, Y3, new FieldElement[] { Z3 }, this.withCompression);
	}

	/**
	 * A zero X gives curve infinity. A zero T gives a point with curve.coefficientB.sqrt().
	 */
	@Override 
	public ECPoint twice() {
		if (this.isInfinity()) {
			return this;
		}

		app.core.CurveParams curve = this.curve;
		FieldElement X1 = this.x;
		if (X1.isZero()) {
			return curve.getInfinity();
		}

		FieldElement Y1 = this.y;
		FieldElement Z1 = this.zs[0];
		boolean Z1IsOne = Z1.isOne();
		
		// When Z1 is one, its powers reuse Z1 itself, which saves squarings.
		FieldElement Z1Squared = Z1IsOne ? Z1 : Z1.square();

		FieldElement T = Z1IsOne ?
				Y1.square().add(Y1)
				: Y1.add(Z1).multiply(Y1);
		if (T.isZero()) {
			return new CurvePoint(curve, T, curve.coefficientB.sqrt(), this.withCompression);
		}

		FieldElement l2T4 = T.square();
		FieldElement l2T4Z1 = Z1IsOne ? T : T.multiply(Z1Squared);				

		FieldElement sumSquared = Y1.add(X1).square();
		FieldElement Z1Pow4 = !Z1IsOne ? Z1Squared.square() : Z1;

		FieldElement Y3 = sumSquared.add(T).add(Z1Squared).multiply(sumSquared)
				.add(Z1Pow4).add(l2T4).add(l2T4Z1);

		return new CurvePoint(curve, l2T4, Y3, new FieldElement[]{ l2T4Z1 }, this.withCompression);
	}

	public CurvePoint(CurveParams curve, FieldElement x, FieldElement y, boolean withCompression) {
		super(curve, x, y);
		// Both coordinates null is allowed. Exactly one null throws.
		if ((x == null) != (y == null)) {
			throw new IllegalArgumentException("Exactly one of the field elements is null");
		}
		this.withCompression = withCompression;
	}

	public CurvePoint(CurveParams curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean withCompression) {
		super(curve, x, y, zs);
		this.withCompression = withCompression;
	}

	/**
	 * Keeps X and Z and replaces Y with Y + Z. The point is returned unchanged when isInfinity() holds or X
	 * is zero.
	 */
	@Override  
	public ECPoint negate() {
		if (isInfinity()) {
			return this;
		}
		FieldElement X = this.x, Y =  this.y;

		if (X.isZero()) {
			return this;
		}

		FieldElement Z = this.zs[0];
		return new CurvePoint(curve, X, 
				Y.add(Z), new FieldElement[] { Z }, this.withCompression);
	}

	/**
	 * Returns (Y + X)·X, divided by Z unless Z is one. Y is returned as is when isInfinity() holds or X is
	 * zero.
	 */
	@Override 
	public FieldElement getAffineYCoord() {
		FieldElement X = this.x, Y = this.y;
		if (isInfinity() || X.isZero()) {
			return Y;
		}

		FieldElement q = Y.add(X).multiply(X);
		FieldElement Z =  this.zs[0];
		if (!Z.isOne()) {
			return q.divide(Z);
		}
		return q;
	}
}
