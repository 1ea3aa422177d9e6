/*
 * Adds, doubles and negates secp256k1 points in Jacobian coordinates, building results that carry
 * their Z in zs[0] and keep the withCompression flag. add falls back to twice when both inputs
 * share one affine point, and twice is specialised to a = 0.
 */
package app.core;

/**
 * A point of the secp256k1 curve in Jacobian coordinates (x = X/Z^2, y = Y/Z^3), with the curve's
 * a = 0 in the doubling.
 */
public final class Secp256k1Point extends ECPoint.AbstractFp {

	public Secp256k1Point(CurveParams curve, FieldElement x, FieldElement y, boolean withCompression) {
		super(curve, x, y);
		// x and y must be both null or both set; a mix throws.
		if ((x == null) != (y == null)) {
			throw new IllegalArgumentException("Exactly one of the field elements is null");
		}
		this.withCompression = withCompression;
	}

	public Secp256k1Point(CurveParams curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean withCompression) {
		super(curve, x, y, zs);
		this.withCompression = withCompression;
	}

	@Override
	public final ECPoint add(ECPoint b) {
		if (this.isInfinity()) {
			return b;
		}
		if (b.isInfinity()) {
			return this;
		}
		// Only the same object is caught here; an equal point held in another object reaches the h
		// == 0 check below.
		if (this == b) {
			return twice();
		}
		FieldElement z1 = this.zs[0];
		FieldElement z2 = b.getZCoord(0);
		FieldElement z1Squared = z1.square();
		FieldElement z2Squared = z2.square();
		// u1, u2 and s1, s2 bring both x and both y values over the common denominators Z1^2 Z2^2
		// and Z1^3 Z2^3, so they compare with no inversion.
		FieldElement u1 = this.x.multiply(z2Squared);
		FieldElement u2 = b.x.multiply(z1Squared);
		FieldElement s1 = this.y.multiply(z2Squared.multiply(z2));
		FieldElement s2 = b.y.multiply(z1Squared.multiply(z1));
		FieldElement h = u2.subtract(u1);
		FieldElement r = s2.subtract(s1);
		if (h.isZero()) {
			// The same x: the same point doubles, opposite points cancel.
			return r.isZero() ? twice() : this.curve.getInfinity();
		}
		FieldElement hSquared = h.square();
		FieldElement hCubed = hSquared.multiply(h);
		FieldElement v = u1.multiply(hSquared);
		// X3 = r^2 - h^3 - 2v, Y3 = r(v - X3) - s1 h^3, Z3 = Z1 Z2 h.
		FieldElement x3 = r.square().subtract(hCubed).subtract(v.add(v));
		FieldElement y3 = r.multiply(v.subtract(x3)).subtract(s1.multiply(hCubed));
		FieldElement z3 = z1.multiply(z2).multiply(h);
		return new Secp256k1Point(this.curve, x3, y3, new FieldElement[] { z3 }, this.withCompression);
	}

	@Override
	public final ECPoint twice() {
		if (this.isInfinity()) {
			return this;
		}
		// A point with y = 0 is its own negative, so doubling it gives infinity.
		if (this.y.isZero()) {
			return this.curve.getInfinity();
		}
		FieldElement ySquared = this.y.square();
		// s becomes 4XY^2 by two doublings; with a = 0 the slope numerator m is just 3X^2, with no
		// Z^4 term.
		FieldElement s = this.x.multiply(ySquared);
		s = s.add(s);
		s = s.add(s);
		FieldElement xSquared = this.x.square();
		FieldElement m = xSquared.add(xSquared).add(xSquared);
		FieldElement x3 = m.square().subtract(s.add(s));
		FieldElement y4 = ySquared.square();
		// Three doublings turn Y^4 into 8Y^4.
		FieldElement y4Times8 = y4.add(y4);
		y4Times8 = y4Times8.add(y4Times8);
		y4Times8 = y4Times8.add(y4Times8);
		FieldElement y3 = m.multiply(s.subtract(x3)).subtract(y4Times8);
		FieldElement yz = this.y.multiply(this.zs[0]);
		// Z3 = 2YZ.
		return new Secp256k1Point(this.curve, x3, y3, new FieldElement[] { yz.add(yz) }, this.withCompression);
	}

	@Override
	public final ECPoint negate() {
		if (this.isInfinity()) {
			return this;
		}
		// -(x, y) = (x, -y), so x and zs are reused as they are.
		return new Secp256k1Point(this.curve, this.x, this.y.negate(), this.zs, this.withCompression);
	}
}
