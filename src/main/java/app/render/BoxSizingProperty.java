/*
 * Accepts a box-sizing value only if it is the same as content-box, padding-box or border-box.
 */
package app.render;

public final class BoxSizingProperty extends CellTypeMatcher {
    public BoxSizingProperty() {
        super("box-sizing", true, CssValue.separate);
    }

    @Override
    public final boolean matches(CssValue value) {
        return value.isSameAs(CssValue.contentBox) || value
                .isSameAs(CssValue.paddingBox) || value.isSameAs(CssValue.borderBox);
    }
}
