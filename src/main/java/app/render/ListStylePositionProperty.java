/*
 * Handles CSS list-style-position, accepting only inside or outside, and defaulting to outside.
 */
package app.render;

public final class ListStylePositionProperty extends CellTypeMatcher {
    @Override
    public final boolean matches(CssValue key) {
        return key.isSameAs(CssValue.inside) || key.isSameAs(CssValue.outside);
    }

    public ListStylePositionProperty() {
        super("list-style-position", true, CssValue.outside);
    }
}
