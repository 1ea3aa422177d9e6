/*
 * A min-width CellTypeMatcher that defaults to a zero length. It accepts kinds 5 and 4, the zero
 * length itself, and kind 3 when mode is 2, provided the minimum is not negative.
 */
package app.render;

public final class MinWidthRule extends CellTypeMatcher {
    public int mode;

    @Override
    public final boolean matches(final CssValue p) {
        boolean ok = p.kind == 5;
        ok = (ok || p.kind == 4);
        ok = (ok || p.isSameAs(CssValue.zeroLength));
        ok = (ok || (this.mode == 2 && p.kind == 3));
        return ok && p.minimum() >= 0.0;
    }

    public MinWidthRule(final int mode) {
        super("min-width", false, CssValue.zeroLength);
        this.mode = mode;
    }
}
