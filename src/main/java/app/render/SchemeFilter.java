package app.render;

public abstract class SchemeFilter extends CellTypeMatcher {
    public int mode;

    public SchemeFilter(String name, int mode) {
        super(name, false, CssValue.auto);
        this.mode = mode;
    }

    /**
     * thin, medium, thick, auto, inherit and initial always match. Otherwise, a value of type 4, ZERO, or type 3 when
     * mode is 2 matches only if its number is not negative; everything else fails.
     */
    @Override
    public final boolean matches(CssValue selector) {
        // The border width keywords, which CssValues.getBorderWidth resolves.
        if(selector.isSameAs(CssValue.thin) || selector.isSameAs(CssValue.medium) || selector.isSameAs(CssValue.thick)) {
            return true;
        }
        if(selector.isSameAs(CssValue.auto) || selector.isSameAs(CssValue.inherit) || selector.isSameAs(CssValue.initial)) {
            return true;
        }

        boolean filter;
        if(selector.kind != 4 && !selector.isSameAs(CssValue.zeroLength) && (this.mode != 2 || selector.kind != 3)) {
            filter = false;
        }
        else {
            filter = true;
        }

        if(filter) {
            return selector.minimum() >= 0.0;
        }

        return false;
    }
}
