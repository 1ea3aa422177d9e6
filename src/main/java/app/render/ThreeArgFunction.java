/*
 * An interpolator that passes its arguments to Helpers.compute in reverse order: to, from,
 * direction.
 */
package app.render;

import app.util.Helpers;

public final class ThreeArgFunction implements Interpolator3 {
    @Override
    public final double apply(double direction, double from, double to) {
        return Helpers.compute(to, from, direction);
    }
}
