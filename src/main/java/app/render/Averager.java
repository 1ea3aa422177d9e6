/*
 * Sums two values and divides by the divisor; a divisor of 2 gives their mean.
 */
package app.render;

public final class Averager implements Interpolator3 {
    @Override
    public final double apply(double v, double next, double divisor) {
        return (v + next) / divisor;
    }
}
