/*
 * Clamps value into the range min to max, returning the nearer bound when outside.
 */
package app.render;

public final class ClampFunction implements Interpolator3 {
    @Override
    public final double apply(double min, double value, double max) {
        if (value < min) {
            return min;
        } else {
            return value > max ? max : value;
        }
    }
}
