package app.core;

import java.math.BigInteger;

/**
 * A point of BinaryCurve571 (y^2 + xy = x^3 + a x^2 + b with a = 1) in lambda-projective
 * coordinates: x holds X, y holds L and zs[0] holds Z, so that the affine x is X / Z and lambda is
 * L / Z. The formulas hold for any b, which this curve needs since its b is not 1.
 */
public final class BinaryPoint571 extends ECPoint.AbstractF2m {

    public BinaryPoint571(CurveParams curve, FieldElement x, FieldElement y, boolean withCompression) {
        super(curve, x, y);
        // Both coordinates null is the point at infinity; exactly one null is rejected.
        if ((x == null) != (y == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
        this.withCompression = withCompression;
    }

    public BinaryPoint571(CurveParams curve, FieldElement x, FieldElement y, FieldElement[] zs,
            boolean withCompression) {
        super(curve, x, y, zs);
        this.withCompression = withCompression;
    }

    @Override
    public final ECPoint add(ECPoint point) {
        if (isInfinity()) {
            return point;
        }
        if (point.isInfinity()) {
            return this;
        }
        CurveParams curve = this.curve;
        FieldElement x1 = this.x, x2 = point.x;
        // A zero-x operand is moved into the argument, where the affine branch below handles it.
        if (x1.isZero()) {
            if (x2.isZero()) {
                return curve.getInfinity();
            }
            return point.add(this);
        }
        FieldElement l1 = this.y, z1 = this.zs[0];
        FieldElement l2 = point.y, z2 = point.getZCoord(0);
        boolean z1IsOne = z1.isOne();
        FieldElement u2 = x2, s2 = l2;
        if (!z1IsOne) {
            u2 = u2.multiply(z1);
            s2 = s2.multiply(z1);
        }
        boolean z2IsOne = z2.isOne();
        FieldElement u1 = x1, s1 = l1;
        if (!z2IsOne) {
            u1 = u1.multiply(z2);
            s1 = s1.multiply(z2);
        }
        FieldElement a = s1.add(s2);
        FieldElement b = u1.add(u2);
        // Equal x: the same point doubles, opposite points sum to infinity.
        if (b.isZero()) {
            if (a.isZero()) {
                return twice();
            }
            return curve.getInfinity();
        }
        FieldElement x3, l3, z3;
        if (x2.isZero()) {
            // The other point is (0, sqrt(b)), stored with its affine y; add in affine form.
            ECPoint p = normalize();
            FieldElement x = p.x;
            FieldElement y = p.getAffineYCoord();
            FieldElement slope = y.add(l2).divide(x);
            x3 = slope.square().add(slope).add(x).add(curve.coefficientA);
            if (x3.isZero()) {
                return new BinaryPoint571(curve, x3, curve.coefficientB.sqrt(), withCompression);
            }
            FieldElement y3 = slope.multiply(x.add(x3)).add(x3).add(y);
            l3 = y3.divide(x3).add(x3);
            z3 = curve.fromBigInteger(BigInteger.ONE);
        } else {
            b = b.square();
            FieldElement au1 = a.multiply(u1);
            FieldElement au2 = a.multiply(u2);
            x3 = au1.multiply(au2);
            if (x3.isZero()) {
                return new BinaryPoint571(curve, x3, curve.coefficientB.sqrt(), withCompression);
            }
            FieldElement abz2 = a.multiply(b);
            if (!z2IsOne) {
                abz2 = abz2.multiply(z2);
            }
            l3 = au2.add(b).squarePlusProduct(abz2, l1.add(z1));
            z3 = abz2;
            if (!z1IsOne) {
                z3 = z3.multiply(z1);
            }
        }
        return new BinaryPoint571(curve, x3, l3, new FieldElement[] { z3 }, withCompression);
    }

    @Override
    public final ECPoint twice() {
        if (isInfinity()) {
            return this;
        }
        CurveParams curve = this.curve;
        FieldElement x1 = this.x;
        // A point with zero x is its own negative, so it doubles to infinity.
        if (x1.isZero()) {
            return curve.getInfinity();
        }
        FieldElement l1 = this.y, z1 = this.zs[0];
        boolean z1IsOne = z1.isOne();
        FieldElement l1z1 = z1IsOne ? l1 : l1.multiply(z1);
        FieldElement z1Sq = z1IsOne ? z1 : z1.square();
        // T = L^2 + LZ + aZ^2, with a = 1.
        FieldElement t = l1.square().add(l1z1).add(z1Sq);
        if (t.isZero()) {
            return new BinaryPoint571(curve, t, curve.coefficientB.sqrt(), withCompression);
        }
        FieldElement x3 = t.square();
        FieldElement z3 = z1IsOne ? t : t.multiply(z1Sq);
        FieldElement x1z1 = z1IsOne ? x1 : x1.multiply(z1);
        FieldElement l3 = x1z1.squarePlusProduct(t, l1z1).add(x3).add(z3);
        return new BinaryPoint571(curve, x3, l3, new FieldElement[] { z3 }, withCompression);
    }

    @Override
    public final ECPoint negate() {
        if (isInfinity()) {
            return this;
        }
        FieldElement x = this.x;
        if (x.isZero()) {
            return this;
        }
        // -(X, L, Z) is (X, L + Z, Z).
        FieldElement z = this.zs[0];
        return new BinaryPoint571(curve, x, this.y.add(z), new FieldElement[] { z }, withCompression);
    }

    @Override
    public final FieldElement getAffineYCoord() {
        FieldElement x = this.x, l = this.y;
        if (isInfinity() || x.isZero()) {
            return l;
        }
        // y = (L + X) X / Z, the affine y of lambda L / Z.
        FieldElement y = l.add(x).multiply(x);
        FieldElement z = this.zs[0];
        if (!z.isOne()) {
            y = y.divide(z);
        }
        return y;
    }
}
