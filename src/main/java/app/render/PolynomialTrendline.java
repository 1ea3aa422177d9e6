/*
 * Reports type code 2 and adds no other behavior.
 */
package app.render;

public final class PolynomialTrendline
        extends TypeBase {
    @Override
    public final int getType() {
        return 2;
    }
}
