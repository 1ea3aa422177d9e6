package app.render;

import app.util.Helpers;

/**
 * The cat2 guide formula: x * cos(atan2(z, y)).
 */
public final class CosArcTanFunction implements Interpolator3 {
    @Override
    public final double apply(double x, double y, double z) {
        return Helpers.cosAtan(z, y, x);
    }
}
