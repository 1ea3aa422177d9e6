/*
 * Adds, doubles and negates points in Jacobian coordinates over a 192-bit prime field whose
 * elements are six 32-bit words. add scales both operands to a common denominator, detects equal
 * or opposite inputs, and builds X3, Y3 and Z3 in scratch arrays that are then handed to the
 * result's elements. twice uses a slope formula that holds when the curve's a is -3. Both return
 * infinity when the answer has no affine form and skip multiplications when a z is one.
 */
package app.core;

import doc.util.Strings;

public final class PrimeFieldJacobianPoint extends ECPoint.AbstractFp {

    @Override
    public final ECPoint add(ECPoint point) {
        if (isInfinity()) {
            return point;
        }
        if (point.isInfinity()) {
            return this;
        }
        // Identity, not equality, is checked here. Equal points held as different objects are
        // caught later, when both differences are zero.
        if (this == point) {
            return twice();
        }
        CurveParams curve = this.curve;
        Field192Element X1 = (Field192Element) this.x;
        Field192Element Y1 = (Field192Element) this.y;
        Field192Element X2 = (Field192Element) point.x;
        Field192Element Y2 = (Field192Element) point.y;
        Field192Element Z1 = (Field192Element) this.zs[0];
        Field192Element Z2 = (Field192Element) point.getZCoord(0);
        int[] t1 = new int[12];
        int[] t2 = new int[6];
        int[] t3 = new int[6];
        int[] t4 = new int[6];
        boolean Z1IsOne = Z1.isOne();
        int[] U2, S2;
        // U2 = X2*Z1^2 and S2 = Y2*Z1^3 bring the second point onto the first point's denominator.
        // U1 and S1 below do the same the other way.
        if (Z1IsOne) {
            U2 = X2.words;
            S2 = Y2.words;
        } else {
            Field192.square(Z1.words, t2);
            Field192.multiply(t2, X2.words, t3);
            Field192.multiply(t2, Z1.words, t2);
            Field192.multiply(t2, Y2.words, t2);
            U2 = t3;
            S2 = t2;
        }
        boolean Z2IsOne = Z2.isOne();
        int[] U1, S1;
        if (Z2IsOne) {
            U1 = X1.words;
            S1 = Y1.words;
        } else {
            Field192.square(Z2.words, t4);
            Field192.multiply(t4, X1.words, t1);
            Field192.multiply(t4, Z2.words, t4);
            Field192.multiply(t4, Y1.words, t4);
            U1 = t1;
            S1 = t4;
        }
        // A = U1 - U2 and R = S1 - S2. A zero means equal x; then R zero means the same point, and
        // anything else means opposite points.
        int[] A = new int[6];
        Field192.subtract(U1, U2, A);
        int[] R = new int[6];
        Field192.subtract(S1, S2, R);
        if (Strings.isZero(A)) {
            if (Strings.isZero(R)) {
                return twice();
            }
            return curve.getInfinity();
        }
        // t2 = A^2, then Dx3 = A^3, then t2 = U1*A^2.
        Field192.square(A, t2);
        int[] Dx3 = new int[6];
        Field192.multiply(t2, A, Dx3);
        Field192.multiply(t2, U1, t2);
        // Negate modulo the field prime.
        if (Strings.isZero(Dx3)) {
            // Zero is kept as zero rather than becoming MODULUS itself.
            Strings.setZero(Dx3);
        } else {
            Strings.subtractWithBorrow(Field192.MODULUS, Dx3, Dx3);
        }
        // S1, which may live in t4, is consumed into the wide product t1 = -S1*A^3 before t4 is
        // handed to X3.
        Strings.multiplyWide(S1, Dx3, t1);
        // Dx3 now holds 2*U1*A^2 - A^3, so X3 is R^2 minus it.
        Field192.reduce32(Strings.sum3(t2, t2, Dx3), Dx3);
        Field192Element X3 = new Field192Element(t4);
        Field192.square(R, X3.words);
        int[] d = X3.words;
        Field192.subtract(d, Dx3, d);
        Field192Element Y3 = new Field192Element(Dx3);
        // Y3 starts as U1*A^2 - X3. R*Y3 is then added to t1, giving R*(U1*A^2 - X3) - S1*A^3 in
        // twelve words.
        Field192.subtract(t2, X3.words, Y3.words);
        // When that sum carries out of twelve words or reaches MODULUS_EXT, MODULUS_EXT_COMPLEMENT
        // is added with the carry running up through all twelve words. reduce then folds the
        // result to six.
        if (Strings.multiplyAddTo(Y3.words, R, t1) != 0
                || t1[11] == -1 && Strings.isAtLeast(t1, Field192.MODULUS_EXT)) {
            int[] complement = Field192.MODULUS_EXT_COMPLEMENT;
            if (Strings.addTo(complement.length, complement, t1) != 0) {
                Strings.propagateCarry(12, t1, Field192.MODULUS_EXT_COMPLEMENT.length);
            }
        }
        Field192.reduce(t1, Y3.words);
        // Z3 = A*Z1*Z2, with each factor that is one skipped.
        Field192Element Z3 = new Field192Element(A);
        if (!Z1IsOne) {
            d = Z3.words;
            Field192.multiply(d, Z1.words, d);
        }
        if (!Z2IsOne) {
            d = Z3.words;
            Field192.multiply(d, Z2.words, d);
        }
        return new PrimeFieldJacobianPoint(
                        curve, X3, Y3, new FieldElement[] { Z3 }, withCompression);
    }

    @Override
    public final ECPoint twice() {
        if (isInfinity()) {
            return this;
        }
        CurveParams curve = this.curve;
        Field192Element Y1 = (Field192Element) this.y;
        // A zero y gives a vertical tangent, so the double is infinity.
        if (Y1.isZero()) {
            return curve.getInfinity();
        }
        Field192Element X1 = (Field192Element) this.x;
        Field192Element Z1 = (Field192Element) this.zs[0];
        int[] t1 = new int[6];
        int[] t2 = new int[6];
        int[] t3 = new int[6];
        Field192.square(Y1.words, t3);
        int[] A = new int[6];
        Field192.square(t3, A);
        boolean Z1IsOne = Z1.isOne();
        int[] Z1Squared = Z1.words;
        if (!Z1IsOne) {
            Field192.square(Z1Squared, t2);
            Z1Squared = t2;
        }
        // (X1 - Z1^2)(X1 + Z1^2), tripled, gives the slope numerator M. M equals 3*X1^2 + a*Z1^4
        // exactly when a is -3.
        Field192.subtract(X1.words, Z1Squared, t1);
        Field192.add(X1.words, Z1Squared, t2);
        Field192.multiply(t2, t1, t2);
        Field192.reduce32(Strings.sum3(t2, t2, t2), t2);
        // t3 becomes X1*Y1^2, then a shifted copy of it, and t1 a shifted copy of A = Y1^4. Each
        // returned carry word goes to reduce32 along with the words.
        Field192.multiply(t3, X1.words, t3);
        Field192.reduce32(Strings.shiftUpBits(6, t3, 0), t3);
        Field192.reduce32(Strings.shiftUpBitsInto(6, A, 0, t1), t1);
        Field192Element X3 = new Field192Element(A);
        Field192.square(t2, X3.words);
        int[] d = X3.words;
        // X3 = M^2 with t3 subtracted twice.
        Field192.subtract(d, t3, d);
        int[] d2 = X3.words;
        Field192.subtract(d2, t3, d2);
        Field192Element Y3 = new Field192Element(t3);
        // Y3 = (t3 - X3)*M - t1.
        Field192.subtract(t3, X3.words, Y3.words);
        d = Y3.words;
        Field192.multiply(d, t2, d);
        d = Y3.words;
        Field192.subtract(d, t1, d);
        Field192Element Z3 = new Field192Element(t2);
        d = Y1.words;
        int[] d3 = Z3.words;
        // Z3 is formed from Y1's words. When that step carries or the words reach MODULUS,
        // subtractModulus is applied, and then Z1 multiplies in unless it is one.
        if (Strings.incrementInto(6, d, 0, d3) != 0
                || d3[5] == -1 && Strings.isAtLeast(d3, Field192.MODULUS)) {
            Field192.subtractModulus(d3);
        }
        if (!Z1IsOne) {
            d = Z3.words;
            Field192.multiply(d, Z1.words, d);
        }
        return new PrimeFieldJacobianPoint(
                curve, X3, Y3, new FieldElement[] { Z3 }, withCompression);
    }

    public PrimeFieldJacobianPoint(CurveParams curve, FieldElement x, FieldElement y,
                                   boolean withCompression) {
        super(curve, x, y);
        if ((x == null) != (y == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
        this.withCompression = withCompression;
    }

    public PrimeFieldJacobianPoint(CurveParams curve, FieldElement x,
                                   FieldElement y, FieldElement[] zs, boolean withCompression) {
        super(curve, x, y, zs);
        this.withCompression = withCompression;
    }

    @Override
    public final ECPoint negate() {
        if (isInfinity()) {
            return this;
        }
        // Jacobian negation changes only y. x and the z array are passed on unchanged.
        return new PrimeFieldJacobianPoint(
                curve, this.x, this.y.negate(), this.zs, this.withCompression);
    }
}
