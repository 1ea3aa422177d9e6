/*
 * Returns amount when chance is above zero and ifTrue otherwise; a chance of exactly zero selects
 * ifTrue.
 */
package app.render;

public final class IfGreaterFormula implements Interpolator3 {
    @Override
    public final double apply(double chance, double amount, double ifTrue) {
        return chance > 0.0d ? amount : ifTrue;
    }
}
