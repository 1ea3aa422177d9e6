/*
 * Adds and doubles points whose coordinates are P160FieldElement values held as five 32-bit limbs,
 * in Jacobian coordinates so no field inversion is needed. Both operations read the limb arrays of
 * x, y and the single Z and run fixed sequences of FieldMath and Strings limb routines on scratch
 * arrays. They wrap the result limbs in new field elements for a new point that keeps the curve
 * and compression flag. add hands coinciding inputs to twice.
 */
package app.core;

import doc.util.Strings;

/**
 * Point in Jacobian-style coordinates with one Z in zs[0], so affine x = X/Z^2 and y = Y/Z^3.
 */
public final class ECPointProjective extends ECPoint.AbstractFp
{

    @Override
    public final ECPoint add(ECPoint ecpoint)
    {
        // Identity cases come first: infinity plus Q is Q, P plus infinity is P, and the same
        // object goes to twice.
        if (isInfinity())
        {
            return ecpoint;
        }
        if (ecpoint.isInfinity())
        {
            return this;
        }
        if (this == ecpoint)
        {
            return twice();
        }
        CurveParams ecparams = curve;
        P160FieldElement x1 = (P160FieldElement)x;
        P160FieldElement y1 = (P160FieldElement)y;
        P160FieldElement x2 = (P160FieldElement)ecpoint.x;
        P160FieldElement y2 = (P160FieldElement)ecpoint.y;
        P160FieldElement z1 = (P160FieldElement)zs[0];
        P160FieldElement z2 = (P160FieldElement)ecpoint.getZCoord(0);
        int wide[] = new int[10];
        int t1[] = new int[5];
        int t2[] = new int[5];
        int t3[] = new int[5];
        boolean flag = z1.isOne();
        int u2[];
        int s2[];
        // With Z1 equal to one, U2 = X2 and S2 = Y2 directly; otherwise U2 = X2·Z1² and S2 =
        // Y2·Z1³, built by squaring Z1 and then multiplying by X2, by Z1 again and by Y2.
        if (flag)
        {
            u2 = x2.limbs;
            s2 = y2.limbs;
        } else
        {
            FieldMath.square(z1.limbs, t2);
            FieldMath.multiply(t2, x2.limbs, t1);
            FieldMath.multiply(t2, z1.limbs, t2);
            FieldMath.multiply(t2, y2.limbs, t2);
            u2 = t1;
            s2 = t2;
        }
        boolean flag1 = z2.isOne();
        int u1[];
        int s1[];
        // Same for the other point, U1 = X1·Z2² and S1 = Y1·Z2³, with U1 kept in wide.
        if (flag1)
        {
            u1 = x1.limbs;
            s1 = y1.limbs;
        } else
        {
            FieldMath.square(z2.limbs, t3);
            FieldMath.multiply(t3, x1.limbs, wide);
            FieldMath.multiply(t3, z2.limbs, t3);
            FieldMath.multiply(t3, y1.limbs, t3);
            u1 = wide;
            s1 = t3;
        }
        int h[] = new int[5];
        FieldMath.subtract(u1, u2, h);
        // t1 now holds R = S1 - S2
        FieldMath.subtract(s1, s2, t1);
        // With H zero the points share x: a zero R means the same point, so it doubles; otherwise
        // they are negatives of each other and the sum is the point at infinity.
        if (Strings.isZero(h))
        {
            if (Strings.isZero(t1))
            {
                return twice();
            } else
            {
                return ecparams.getInfinity();
            }
        }
        // t2 becomes H², g becomes H³, then t2 becomes V = U1·H²; V must be taken before the
        // multiplyWide below, because when Z2 is not one U1 lives in wide and would be
        // overwritten.
        FieldMath.square(h, t2);
        int g[] = new int[5];
        FieldMath.multiply(t2, h, g);
        FieldMath.multiply(t2, u1, t2);
        // g is negated to -H³ so wide can hold the full-width S1·(-H³); g is then reused for 2V -
        // H³, with reduceCarry folding the carry of the three-term sum back into range.
        FieldMath.negate(g, g);
        Strings.multiplyWide(s1, g, wide);
        FieldMath.reduceCarry(Strings.sum3(t2, t2, g), g);
        // X3 = R² - (2V - H³) = R² + H³ - 2V, which with H = U1 - U2 equals the usual R² - H³ -
        // 2·U2·H².
        P160FieldElement x3 = new P160FieldElement(t3);
        FieldMath.square(t1, x3.limbs);
        int x3Words[] = x3.limbs;
        FieldMath.subtract(x3Words, g, x3Words);
        // Y3 = R·(V - X3) - S1·H³: R·(V - X3) is added onto the wide S1·(-H³) and reduced once.
        P160FieldElement y3 = new P160FieldElement(g);
        FieldMath.subtract(t2, x3.limbs, y3.limbs);
        FieldMath.multiplyAddToExt(y3.limbs, t1, wide);
        FieldMath.reduce(wide, y3.limbs);
        // Z3 = H·Z1·Z2, skipping each multiplication whose factor is one.
        P160FieldElement z3 = new P160FieldElement(h);
        if (!flag)
        {
            int z3Words[] = z3.limbs;
            FieldMath.multiply(z3Words, z1.limbs, z3Words);
        }
        if (!flag1)
        {
            int z3Words[] = z3.limbs;
            FieldMath.multiply(z3Words, z2.limbs, z3Words);
        }
        FieldElement zs[] = {
            z3
        };
        return new ECPointProjective(ecparams, x3, y3, zs, withCompression);
    }

    @Override
    public final ECPoint negate()
    {
        // Negation flips only y; x and the same zs array go to the new point.
        if (isInfinity())
        {
            return this;
        } else
        {
            return new ECPointProjective(curve, x, y.negate(), zs, withCompression);
        }
    }

    @Override
    public final ECPoint twice()
    {
        // Doubling computes M = 3·X1² with no Z term, which holds only for a curve coefficient a
        // of zero. S = X1·Y1² and the Y1⁴ term are scaled by the shift helpers. Then X3 = M² - 2S,
        // Y3 = M·(S - X3) - t1 and Z3 = 2·Y1·Z1.
        if (isInfinity())
        {
            return this;
        }
        CurveParams ecparams = curve;
        P160FieldElement y1 = (P160FieldElement)y;
        // A zero Y1 gives a vertical tangent, so the double is the point at infinity.
        if (y1.isZero())
        {
            return ecparams.getInfinity();
        }
        P160FieldElement x1 = (P160FieldElement)x;
        P160FieldElement z1 = (P160FieldElement)zs[0];
        int ySquared[] = new int[5];
        FieldMath.square(y1.limbs, ySquared);
        int t[] = new int[5];
        FieldMath.square(ySquared, t);
        int m[] = new int[5];
        FieldMath.square(x1.limbs, m);
        FieldMath.reduceCarry(Strings.sum3(m, m, m), m);
        FieldMath.multiply(ySquared, x1.limbs, ySquared);
        FieldMath.reduceCarry(Strings.shiftLeft(5, ySquared, 0), ySquared);
        int t1[] = new int[5];
        FieldMath.reduceCarry(Strings.squareShift(5, t, 0, t1), t1);
        P160FieldElement x3 = new P160FieldElement(t);
        FieldMath.square(m, x3.limbs);
        int x3Words[] = x3.limbs;
        // ySquared holds the scaled S here and is subtracted twice to give M² - 2S.
        FieldMath.subtract(x3Words, ySquared, x3Words);
        int x3Words1[] = x3.limbs;
        FieldMath.subtract(x3Words1, ySquared, x3Words1);
        P160FieldElement y3 = new P160FieldElement(ySquared);
        FieldMath.subtract(ySquared, x3.limbs, y3.limbs);
        int y3Words[] = y3.limbs;
        FieldMath.multiply(y3Words, m, y3Words);
        int y3Words1[] = y3.limbs;
        FieldMath.subtract(y3Words1, t1, y3Words1);
        P160FieldElement z3 = new P160FieldElement(m);
        FieldMath.twice(y1.limbs, z3.limbs);
        // When Z1 is one, Z3 is just 2·Y1 and the multiplication is skipped.
        if (!z1.isOne())
        {
            int z3Words[] = z3.limbs;
            FieldMath.multiply(z3Words, z1.limbs, z3Words);
        }
        return new ECPointProjective(ecparams, x3, y3, new FieldElement[] {
            z3
        }, withCompression);
    }

    public ECPointProjective(CurveParams ecparams, FieldElement ecfieldelement, FieldElement ecfieldelement1, boolean flag)
    {
        super(ecparams, ecfieldelement, ecfieldelement1);
        // Both coordinates null or both present are accepted; only a mixed pair is rejected.
        if (ecfieldelement == null ^ ecfieldelement1 == null)
        {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        } else
        {
            withCompression = flag;
            return;
        }
    }

    public ECPointProjective(CurveParams ecparams, FieldElement ecfieldelement, FieldElement ecfieldelement1, FieldElement aecfieldelement[], boolean flag)
    {
        super(ecparams, ecfieldelement, ecfieldelement1, aecfieldelement);
        withCompression = flag;
    }
}
