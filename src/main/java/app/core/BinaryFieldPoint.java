/*
 * Adds, doubles and negates points on a curve over a binary field, holding each point as x, a y in
 * lambda form and one z coordinate. Both add and twice skip multiplications when a z is one. Both
 * keep the point with zero x apart: it is returned in affine form with y the square root of
 * coefficient b, while other results carry a fresh z. getAffineYCoord turns the lambda value back
 * into an ordinary y, and negate builds the opposite point from the same coordinates.
 */
package app.core;

import app.util.Helpers;

public final class BinaryFieldPoint extends ECPoint.AbstractF2m {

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
        // A zero x marks the point that negate returns unchanged. Two such points cancel to
        // infinity. Otherwise the operands are swapped so the special point always arrives as the
        // argument, where the x2 zero branch below handles it.
        if (x1.isZero()) {
            if (x2.isZero()) {
                return curve.getInfinity();
            }
            return point.add(this);
        }
        FieldElement y1 = this.y;
        FieldElement z1 = this.zs[0];
        FieldElement y2 = point.y;
        FieldElement z2 = point.getZCoord(0);
        boolean z1IsOne = z1.isOne();
        FieldElement U2, S2;
        if (z1IsOne) {
            U2 = x2;
            S2 = y2;
        } else {
            U2 = x2.multiply(z1);
            S2 = y2.multiply(z1);
        }
        boolean z2IsOne = z2.isOne();
        FieldElement U1, S1;
        if (z2IsOne) {
            U1 = x1;
            S1 = y1;
        } else {
            U1 = x1.multiply(z2);
            S1 = y1.multiply(z2);
        }
        // In characteristic two subtraction is addition, so A and B are the differences of the
        // scaled y and x values. B zero means equal x; then A zero means the same point, and
        // anything else means opposite points.
        FieldElement A = S1.add(S2);
        FieldElement B = U1.add(U2);
        if (B.isZero()) {
            if (A.isZero()) {
                return twice();
            }
            return curve.getInfinity();
        }
        FieldElement X3;
        FieldElement Y3;
        FieldElement Z3;
        // Adding the zero x point: this point is normalized to affine form and the slope s is the
        // y sum divided by xp. xp is nonzero because x1 was rejected as zero above.
        if (x2.isZero()) {
            ECPoint p = normalize();
            FieldElement xp = p.x, yp = p.getAffineYCoord();
            FieldElement s = yp.add(y2).divide(xp);
            X3 = Helpers.chainAdd(s, s, xp);
            // A zero x is returned in affine form with y the square root of the curve's b.
            if (X3.isZero()) {
                return new BinaryFieldPoint(curve, X3, curve.coefficientB.sqrt(), withCompression);
            }
            // X3 was checked nonzero just above, so dividing by it is defined. Z3 is set to the
            // field's one, so the result is already affine.
            Y3 = Helpers.chainAddFive(xp, X3, s, X3, yp).divide(X3).add(X3);
            Z3 = curve.fromBigInteger(Secp256Params.ONE);
        } else {
            // General case: X3 = A*U1*A*U2, and Z3 = A*B^2 times each z that is not one. Y3 is the
            // square of AU2 + B^2 plus ABZ2 times (y1 + z1), combined by squarePlusProduct.
            B = B.square();
            FieldElement AU1 = A.multiply(U1);
            FieldElement AU2 = A.multiply(U2);
            X3 = AU1.multiply(AU2);
            if (X3.isZero()) {
                return new BinaryFieldPoint(curve, X3, curve.coefficientB.sqrt(), withCompression);
            }
            FieldElement ABZ2 = A.multiply(B);
            if (!z2IsOne) {
                ABZ2 = ABZ2.multiply(z2);
            }
            Y3 = AU2.add(B).squarePlusProduct(ABZ2, y1.add(z1));
            Z3 = ABZ2;
            if (!z1IsOne) {
                Z3 = Z3.multiply(z1);
            }
        }
        return new BinaryFieldPoint(curve, X3, Y3, new FieldElement[] { Z3 }, withCompression);
    }

    @Override
    public final ECPoint twice() {
        if (isInfinity()) {
            return this;
        }
        CurveParams curve = this.curve;
        FieldElement x1 = this.x;
        // Doubling the zero x point gives infinity, since negate shows it is its own negative.
        if (x1.isZero()) {
            return curve.getInfinity();
        }
        FieldElement y1 = this.y;
        FieldElement z1 = this.zs[0];
        boolean z1IsOne = z1.isOne();
        FieldElement z1Sq = z1IsOne ? z1 : z1.square();
        // T is y1^2 + y1*z1, written without the z product when z1 is one. A zero T means the
        // double has zero x, and it is returned in affine form.
        FieldElement T = z1IsOne ? y1.square().add(y1) : y1.add(z1).multiply(y1);
        if (T.isZero()) {
            return new BinaryFieldPoint(curve, T, curve.coefficientB.sqrt(), withCompression);
        }
        FieldElement A = T.square();
        FieldElement Z3 = z1IsOne ? T : T.multiply(z1Sq);
        FieldElement x1y1 = y1.add(x1).square();
        FieldElement Z3c = z1IsOne ? z1 : z1Sq.square();
        // B becomes the new lambda y: (x1+y1)^2 times ((x1+y1)^2 + T + z1^2), plus z1^4, T^2 and
        // Z3.
        FieldElement B = x1y1.add(T).add(z1Sq).multiply(x1y1).add(Z3c).add(A).add(Z3);
        return new BinaryFieldPoint(curve, A, B, new FieldElement[] { Z3 }, withCompression);
    }

    public BinaryFieldPoint(CurveParams curve, FieldElement x, FieldElement y,
            boolean withCompression) {
        super(curve, x, y);
        // Both null stand for infinity, and a single null is rejected. The array constructor below
        // makes no such check.
        if ((x == null) != (y == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
        this.withCompression = withCompression;
    }

    public BinaryFieldPoint(CurveParams curve, FieldElement x,
                            FieldElement y, FieldElement[] zs, boolean withCompression) {
        super(curve, x, y, zs);
        this.withCompression = withCompression;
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
        FieldElement y = this.y;
        FieldElement z = this.zs[0];
        // Negation in lambda form adds z to y and keeps x and z. The zero x point is returned as
        // is because it is its own negative.
        return new BinaryFieldPoint(curve, x, y.add(z), new FieldElement[] { z }, withCompression);
    }

    @Override
    public final FieldElement getAffineYCoord() {
        FieldElement x = this.x, y = this.y;
        if (isInfinity() || x.isZero()) {
            return y;
        }
        // The stored y is kept in lambda form; convert it back on the fly.
        FieldElement L = y.add(x).multiply(x);
        FieldElement z = this.zs[0];
        // With z equal to one the result is simply (y + x) * x; otherwise it is further divided by
        // z.
        if (!z.isOne()) {
            L = L.divide(z);
        }
        return L;
    }
}
