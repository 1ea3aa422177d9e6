/*
 * Handles the font-variant property. It accepts only normal or small-caps, with normal as its
 * initial value, and turns the first value into a boolean flag on the target.
 */
package app.render;

public final class FontVariantProperty extends CellTypeMatcher {

    public FontVariantProperty() {
        super(
                "font-variant",
                true, CssValue.normal);
    }

    @Override
    public final boolean matches(CssValue value) {
        return value.isSameAs(CssValue.normal)
                || value.isSameAs(CssValue.smallCaps);
    }

    @Override
    public final void onCell(StyleProperty source, StyleWrapper target) {
        source.size();

        // Flag 110 becomes true only for small-caps, and false for normal.
        target.setFlagProp(110, source.first().isSameAs(CssValue.smallCaps));

    }

}
