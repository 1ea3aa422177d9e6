/*
 * Evaluates a quadratic Bézier segment whose points each pack an x float in the low 32 bits and a
 * y float in the high 32 bits of a long. The constructor reads the three control points from a
 * path and then precomputes the power-form coefficients. After that, evaluate only needs p0 + B·t
 * + A·t² per axis, and sampleAt packs both axes back into one point.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.CurvePath;

/**
 * Quadratic curve segment; each point packs its x and y floats into a long.
 */
public final class CubicCurve {
    public long p0 = 0L;
    public long p1 = 0L;
    public long p2 = 0L;
    public long secondDeriv = 0L;
    public long firstDeriv = 0L;


    public CubicCurve(CurvePath points, int index) {
        this.p0 = points.getPacked(index, 0);
        this.p1 = points.getPacked(index, 1);
        this.p2 = points.getPacked(index, 2);
        // Must run after p0, p1 and p2 are set, because both helpers read them. A = p0 − 2·p1 + p2
        // is the t² coefficient, half the curve's second derivative.
        this.secondDeriv = DateParseHelper.packFloats(this.startAcceleration(true), this.startAcceleration(false));
        this.firstDeriv = DateParseHelper.packFloats(this.startVelocity(true), this.startVelocity(false));

    }

    /**
     * Returns B = 2·(p1 − p0), the linear coefficient and the tangent at t = 0. The isX flag
     * selects the low (x) or high (y) half of each packed point.
     */
    public final float startVelocity(boolean isX) {
        float start = isX ? Float.intBitsToFloat((int) this.p0) : DateParseHelper.highFloat(this.p0);
        float control = isX ? Float.intBitsToFloat((int) this.p1) : DateParseHelper.highFloat(this.p1);
        return start * -2.0F + control * 2.0F;
    }

    public final float startAcceleration(boolean isX) {
        float start = isX ? Float.intBitsToFloat((int) this.p0) : DateParseHelper.highFloat(this.p0);
        float control = isX ? Float.intBitsToFloat((int) this.p1) : DateParseHelper.highFloat(this.p1);
        float end = isX ? Float.intBitsToFloat((int) this.p2) :  DateParseHelper.highFloat(this.p2);
        return  start - control * 2.0F + end;
    }

    /**
     * Example on one axis: p0=0, p1=1, p2=4 give B=2 and A=2, so t=0.5 yields 1 + 0.5 + 0 = 1.5,
     * which matches the Bernstein form.
     */
    public final float evaluate(float t, boolean isX) {
        float second = isX ? Float.intBitsToFloat((int) this.secondDeriv) :  DateParseHelper.highFloat(this.secondDeriv);
        float first = isX ? Float.intBitsToFloat((int) this.firstDeriv) : DateParseHelper.highFloat(this.firstDeriv);
        float start = isX ? Float.intBitsToFloat((int) this.p0) : DateParseHelper.highFloat(this.p0);
        return t * first + t * t * second + start;
    }

    public final long sampleAt(float t) {
        // Values outside [0, 1] return 0L. The endpoints are returned as stored, so they are exact
        // rather than recomputed. A NaN t passes this test and is evaluated.
        if (!(t < 0.0F) && !(t > 1.0F)) {
            if (t == 0.0F) {
                return this.p0;
            }

            return t == 1.0F ? this.p2 : DateParseHelper.packFloats(this.evaluate(t, true), this.evaluate(t, false));
        } else {
            return 0L;
        }
    }
}
