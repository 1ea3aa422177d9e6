/*
 * Defines border-spacing with a zero-length default, accepting kind-4 values or zero length, and
 * also kind-3 values when spacingMode is 2.
 */
package app.render;

public final class BorderSpacingProperty extends CellTypeMatcher {

    public int spacingMode;

    public BorderSpacingProperty(int s) {
        super("border-spacing", true, CssValue.zeroLength);
        spacingMode = s;
    }

    @Override
    public final boolean matches(CssValue v) {
        boolean ok = v.kind == 4 || v.isSameAs(CssValue.zeroLength);
        if (spacingMode == 2 && v.kind == 3) {
            ok = true;
        }
        // Any accepted kind is still rejected when its minimum() is negative.
        return ok && (v.minimum() >= 0.0);
    }
}
