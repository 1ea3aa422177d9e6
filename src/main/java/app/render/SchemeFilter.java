package app.render;

public abstract class SchemeFilter extends CellTypeMatcher {
    public int mode;

    public SchemeFilter(String name, int mode) {
        super(name, false, CssKeys.AUTO);
        this.mode = mode;
    }

    /**
     * auto, inherit and initial always match. Otherwise, a value of type 4, ZERO, or type 3 when
     * mode is 2 matches only if its number is not negative; everything else fails.
     */
    @Override
    public final boolean matches(CssKeys selector) {
        if(selector.is(CssKeys.AUTO) || selector.is(CssKeys.INHERIT) || selector.is(CssKeys.INITIAL)) {
            return true;
        }

        boolean filter;
        if(selector.type != 4 && !selector.is(CssKeys.ZERO) && (this.mode != 2 || selector.type != 3)) {
            filter = false;
        }
        else {
            filter = true;
        }

        if(filter) {
            return selector.getNumber() >= 0.0;
        }

        return false;
    }
}
