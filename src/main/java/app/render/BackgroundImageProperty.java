/*
 * Defines background-image with a default of none; matches accepts only kind-6 values or a value
 * equal to none.
 */
package app.render;

public final class BackgroundImageProperty extends CellTypeMatcher {

    @Override
    public final boolean matches(CssValue v) {
        return v.kind == 6 || v.isSameAs(CssValue.none);
    }

    public BackgroundImageProperty() {
        super("background-image", false, CssValue.none);
    }
}
