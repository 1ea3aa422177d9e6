package app.render;

/**
 * The multiply-divide guide formula: x * y / z.
 */
public final class ProportionalCalculator implements Interpolator3 {
    @Override
    public final double apply(double x, double y, double z) {
        return x * y / z;
    }
}
