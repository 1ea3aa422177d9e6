/*
 * Returns the Euclidean length of a 3D vector; for example, (1, 2, 2) gives 3.
 */
package app.render;

public final class MagnitudeCalculator implements Interpolator3 {
    @Override
    public final double apply(double dx, double dy, double dz) {
        return Math.sqrt((dy * dy) + (dx * dx) + (dz * dz));
    }
}
