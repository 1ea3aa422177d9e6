/*
 * Defines the "direction" property with ltr as its default, and matches accepts only values that
 * are the same as ltr or rtl.
 */
package app.render;

public final class DirectionProperty extends CellTypeMatcher {
    public DirectionProperty() {
        super("direction", true, CssValue.ltr);
    }

    @Override
    public final boolean matches(CssValue type) {
        return type.isSameAs(CssValue.ltr) || type.isSameAs(CssValue.rtl);
    }
}
