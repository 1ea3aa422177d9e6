/*
 * Adds, doubles and negates points on a prime-field curve in Jacobian coordinates, with each
 * coordinate held as four 32-bit words and the arithmetic done by FieldOps and Strings. add and
 * twice rely on each other: add passes coincident points to twice, and both return the curve's
 * infinity point when the result vanishes. Each computed point is a new ProjectivePoint with the
 * same curve and compression flag, and its z sits in a one-element array.
 */
package app.core;

import doc.util.Strings;

public final class ProjectivePoint extends ECPoint.AbstractFp
{
    public ProjectivePoint(CurveParams a, FieldElement b, FieldElement c, boolean compressed)
    {
        super(a, b, c);
        // Both elements may be null; only a mix of one null and one non-null element is rejected.
        if ((b == null) != (c == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
        this.withCompression = compressed;
    }

    public ProjectivePoint(CurveParams a, FieldElement b, FieldElement c, FieldElement[] d, boolean compressed)
    {
        super(a, b, c, d);
        this.withCompression = compressed;
    }

    @Override
    public final ECPoint add(ECPoint b)
    {
        // Infinity is the identity, so when either operand is infinity the other is returned
        // unchanged.
        if (isInfinity()) {
            return b;
        }
        if (b.isInfinity()) {
            return this;
        }
        // Only the same instance goes straight to doubling; a distinct object for the same point
        // is caught below, when both differences are zero.
        if (this == b) {
            return twice();
        }
        CurveParams curve = this.curve;
        SecpFieldElement thisX = (SecpFieldElement) this.x;
        SecpFieldElement thisY = (SecpFieldElement) this.y;
        SecpFieldElement bX = (SecpFieldElement) b.x;
        SecpFieldElement bZ = (SecpFieldElement) b.y;
        SecpFieldElement z1 = (SecpFieldElement) zs[0];
        SecpFieldElement z2 = (SecpFieldElement) b.getZCoord(0);
        int[] a, b2;
        int[] u1 = new int[8];
        int[] s1 = new int[4];
        int[] s2 = new int[4];
        int[] z12 = new int[4];
        boolean z1One = z1.isOne();
        // When z1 is one, the other point's coordinates are used as they are; otherwise b2 becomes
        // bX·z1² and a becomes bZ·z1³, which brings the other point onto this point's z.
        if (z1One) {
            b2 = bX.values;
            a = bZ.values;
        } else {
            FieldOps.square(z1.values, s2);
            FieldOps.multiply(s2, bX.values, s1);
            FieldOps.multiply(s2, z1.values, s2);
            FieldOps.multiply(s2, bZ.values, s2);
            b2 = s1;
            a = s2;
        }
        boolean z2One = z2.isOne();
        int[] uA, uB;
        // In the same way, uA = thisX·z2² and uB = thisY·z2³, or the raw coordinates when z2 is
        // one.
        if (z2One) {
            uA = thisX.values;
            uB = thisY.values;
        } else {
            FieldOps.square(z2.values, z12);
            FieldOps.multiply(z12, thisX.values, u1);
            FieldOps.multiply(z12, z2.values, z12);
            FieldOps.multiply(z12, thisY.values, z12);
            uA = u1;
            uB = z12;
        }
        int[] r = new int[4];
        // r holds the x difference H and s1 the y difference R. If H is zero the x values match:
        // when R is also zero the points coincide and are doubled, otherwise they are negatives of
        // each other and sum to infinity.
        FieldOps.subtract(uA, b2, r);
        FieldOps.subtract(uB, a, s1);
        if (Strings.isZero(r)) {
            if (Strings.isZero(s1)) {
                return twice();
            }
            return curve.getInfinity();
        }
        // s2 becomes H², r3 becomes −H³ by subtracting from zero, s2 then becomes V = uA·H², and
        // u1 receives the double-width product uB·(−H³) used for y.
        FieldOps.square(r, s2);
        int[] r3 = new int[4];
        FieldOps.multiply(s2, r, r3);
        FieldOps.multiply(s2, uA, s2);
        FieldOps.subtract(new int[4], r3, r3);
        Strings.multiplyInto(uB, r3, u1);
        // r3 becomes 2V − H³, so x3 = R² − 2V + H³.
        FieldOps.reduceCarry(Strings.sum3(s2, s2, r3), r3);
        SecpFieldElement x3 = new SecpFieldElement(z12);
        FieldOps.square(s1, x3.values);
        int[] x3v = x3.values;
        FieldOps.subtract(x3v, r3, x3v);
        SecpFieldElement y3 = new SecpFieldElement(r3);
        // y3 starts as V − x3. The loop then adds (V − x3)·R into u1, so after reduction y3 = R·(V
        // − x3) − uB·H³.
        FieldOps.subtract(s2, x3.values, y3.values);
        int[] y3v = y3.values;
        // accumulate y3 * s1 into the double-width product u1
        long a0 = s1[0] & 0xffffffffL, a1 = s1[1] & 0xffffffffL, a2 = s1[2] & 0xffffffffL, a3 = s1[3] & 0xffffffffL;
        long c = 0;
        // Schoolbook multiply-accumulate: each word of y3 times the four words of s1 is added into
        // u1 at offset i, and the carry out of word i+4 is held in c for the next round.
        for (int i = 0; i < 4; ++i) {
            long y = y3v[i] & 0xffffffffL;
            long j0 = y * a0 + (u1[i + 0] & 0xffffffffL) + 0;
            u1[i + 0] = (int) j0;
            j0 >>>= 32;
            j0 += y * a1 + (u1[i + 1] & 0xffffffffL);
            u1[i + 1] = (int) j0;
            j0 >>>= 32;
            j0 += y * a2 + (u1[i + 2] & 0xffffffffL);
            u1[i + 2] = (int) j0;
            j0 >>>= 32;
            j0 += y * a3 + (u1[i + 3] & 0xffffffffL);
            u1[i + 3] = (int) j0;
            j0 >>>= 32;
            j0 += c + (u1[i + 4] & 0xffffffffL);
            u1[i + 4] = (int) j0;
            c = j0 >>> 32;
        }
        // If the sum carried out of the top word, or the top word has the tested value and u1 is
        // at least FieldOps.Q, then FieldOps.QComplement is added to bring u1 back below that
        // bound before FieldOps.reduce.
        if (((int) c) != 0 || (u1[7] == -4 && Strings.isGreaterOrEqualExt(u1, FieldOps.Q))) {
            Strings.addTo(FieldOps.QComplement.length, FieldOps.QComplement, u1);
        }
        FieldOps.reduce(u1, y3.values);
        // z3 = H·z1·z2, skipping each multiplication whose factor is one.
        SecpFieldElement z3 = new SecpFieldElement(r);
        if (!z1One) {
            FieldOps.multiply(z3.values, z1.values, z3.values);
        }
        if (!z2One) {
            FieldOps.multiply(z3.values, z2.values, z3.values);
        }
        FieldElement[] zs = new FieldElement[] {z3};
        return new ProjectivePoint(curve, x3, y3, zs, withCompression);
    }

    @Override
    public final ECPoint twice()
    {
        if (isInfinity()) {
            return this;
        }
        CurveParams curve = this.curve;
        SecpFieldElement thisY = (SecpFieldElement) this.y;
        // A point with y equal to zero doubles to infinity.
        if (thisY.isZero()) {
            return curve.getInfinity();
        }
        SecpFieldElement thisX = (SecpFieldElement) this.x;
        SecpFieldElement z1 = (SecpFieldElement) zs[0];
        int[] t2 = new int[4];
        int[] z1sq = new int[4];
        int[] y1sq = new int[4];
        FieldOps.square(thisY.values, y1sq);
        int[] t4 = new int[4];
        FieldOps.square(y1sq, t4);
        boolean zOne = z1.isOne();
        int[] z1b = z1.values;
        // When z1 is not one, z1b holds z1², which forms M = 3·(x − z1²)·(x + z1²); this slope
        // formula holds for curves whose a coefficient is −3.
        if (!zOne) {
            FieldOps.square(z1b, z1sq);
            z1b = z1sq;
        }
        FieldOps.subtract(thisX.values, z1b, t2);
        FieldOps.add(thisX.values, z1b, z1sq);
        FieldOps.multiply(z1sq, t2, z1sq);
        FieldOps.reduceCarry(Strings.sum3(z1sq, z1sq, z1sq), z1sq);
        // S is formed from x·y² and T from y⁴ by bit shifts, and each shift's overflow is folded
        // back with reduceCarry.
        FieldOps.multiply(y1sq, thisX.values, y1sq);
        FieldOps.reduceCarry(Strings.shiftUpBits(4, y1sq, 0), y1sq);
        FieldOps.reduceCarry(Strings.shiftUpBitsInto(4, t4, 0, t2), t2);
        SecpFieldElement x3 = new SecpFieldElement(t4);
        // x3 = M² − 2S, then y3 = M·(S − x3) − T.
        FieldOps.square(z1sq, x3.values);
        int[] x3v = x3.values;
        FieldOps.subtract(x3v, y1sq, x3v);
        FieldOps.subtract(x3v, y1sq, x3v);
        SecpFieldElement y3 = new SecpFieldElement(y1sq);
        FieldOps.subtract(y1sq, x3.values, y3.values);
        int[] y3v = y3.values;
        FieldOps.multiply(y3v, z1sq, y3v);
        FieldOps.subtract(y3v, t2, y3v);
        SecpFieldElement z3 = new SecpFieldElement(z1sq);
        int[] t = z3.values;
        // z3 starts from thisY through incrementInto. It is normalized when that step carries, or
        // when the top word has the tested value and t is at least FieldOps.P, and it is then
        // multiplied by z1 unless z1 is one.
        if (Strings.incrementInto(4, thisY.values, 0, t) != 0 || (t[3] == -3 && Strings.isGreaterOrEqual(t, FieldOps.P))) {
            FieldOps.normalize(t);
        }
        if (!zOne) {
            FieldOps.multiply(t, z1.values, t);
        }
        return new ProjectivePoint(curve, x3, y3, new FieldElement[]{z3}, withCompression);
    }

    @Override
    public final ECPoint negate()
    {
        if (isInfinity()) {
            return this;
        }
        // Negation flips only y; x and the z coordinates are passed on as they are.
        return new ProjectivePoint(curve, x, y.negate(), zs, withCompression);
    }
}
