/*
 * Applies Helpers.sinAtan to the three arguments in reverse order.
 */
package app.render;

import app.util.Helpers;

public final class ReversedTernaryFunction implements Interpolator3
{

    @Override
    public final double apply(double a, double b, double c)
    {
        return Helpers.sinAtan(c, b, a);
    }
}
