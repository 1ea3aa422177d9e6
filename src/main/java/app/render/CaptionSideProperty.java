package app.render;

/**
 * The caption-side property: inherited, top by default, and top or bottom as CSS 2.1 allows.
 */
public final class CaptionSideProperty extends CellTypeMatcher {

    public CaptionSideProperty() {
        super("caption-side", true, CssValue.top);
    }

    @Override
    public final boolean matches(CssValue value) {
        return value.isSameAs(CssValue.top) || value.isSameAs(CssValue.bottom);
    }
}
