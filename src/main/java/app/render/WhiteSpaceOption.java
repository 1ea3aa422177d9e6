package app.render;

/**
 * The white-space property: inherited, normal by default, and normal, pre, nowrap, pre-wrap or
 * pre-line.
 */
public final class WhiteSpaceOption extends CellTypeMatcher {
    public WhiteSpaceOption() {
        super("white-space", true, CssValue.normal);
    }

    @Override
    public final boolean matches(CssValue value) {
        return value.isSameAs(CssValue.normal) || value.isSameAs(CssValue.pre) || value.isSameAs(CssValue.nowrap)
                || value.isSameAs(CssValue.preWrap) || value.isSameAs(CssValue.preLine);
    }
}
