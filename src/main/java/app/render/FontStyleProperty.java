/*
 * Handles CSS font-style, defaulting to normal. onCell sets flag 70 only when the first value is
 * italic, so oblique counts as not italic, then copies isItalic into flag 260.
 */
package app.render;

public final class FontStyleProperty extends CellTypeMatcher {
    @Override
    public final void onCell(StyleProperty values, StyleWrapper style) {
        values.size();
        style.setFlagProp(70, values.first().isSameAs(CssValue.italic));
        style.setFlagProp(260, style.isItalic());
    }

    @Override
    public final boolean matches(CssValue key) {
        return key.isSameAs(CssValue.normal) || key.isSameAs(CssValue.italic) || key.isSameAs(CssValue.oblique);
    }

    public FontStyleProperty() {
        super("font-style", true, CssValue.normal);
    }
}
