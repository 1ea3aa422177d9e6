package app.core;

/**
 * Collects the parameters t in (0, 1) where a cubic Bezier curve turns, so that its bounding box
 * can be taken from the end points and those turning points.
 */
public final class CurveSolver {
    /**
     * The roots found since count was last set to 0; a curve has at most two per axis.
     */
    public double[] roots = new double[4];
    public int count;

    /**
     * Adds the roots of a t^2 + b t + c = 0 that lie strictly between 0 and 1. With a equal to 0
     * the equation is linear; with a and b both 0 it has no single root and nothing is added.
     */
    public final void addQuadraticRoots(double a, double b, double c) {
        if (Math.abs(a) < 1e-12) {
            if (Math.abs(b) >= 1e-12) {
                this.addRoot(-c / b);
            }
            return;
        }
        double discriminant = b * b - 4.0 * a * c;
        if (discriminant < 0.0) {
            return;
        }
        double sqrt = Math.sqrt(discriminant);
        this.addRoot((-b + sqrt) / (2.0 * a));
        if (sqrt > 0.0) {
            this.addRoot((-b - sqrt) / (2.0 * a));
        }
    }

    public final void addRoot(double t) {
        if (t > 0.0 && t < 1.0 && this.count < this.roots.length) {
            this.roots[this.count++] = t;
        }
    }

    /**
     * The coordinate at t of the cubic Bezier curve with control values p0 to p3.
     */
    public static double evaluate(double p0, double p1, double p2, double p3, double t) {
        double u = 1.0 - t;
        return u * u * u * p0 + 3.0 * u * u * t * p1 + 3.0 * u * t * t * p2 + t * t * t * p3;
    }
}
