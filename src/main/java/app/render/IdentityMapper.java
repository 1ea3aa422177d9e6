/*
 * Returns every input unchanged, so 2.5 gives 2.5.
 */
package app.render;

public final class IdentityMapper implements Transform3 {
    @Override
    public final double apply(double value) {
        return value;
    }
}
