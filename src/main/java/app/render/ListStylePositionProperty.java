package app.render;

public final class ListStylePositionProperty extends CellTypeMatcher {
    @Override
    public final boolean matches(CssKeys key) {
        return key.isSameAs(CssKeys.inside) || key.isSameAs(CssKeys.outside);
    }

    /**
     * Only inside and outside match. outside is the key given to the base constructor with the
     * property name.
     */
    public ListStylePositionProperty() {
        super("list-style-position", true, CssKeys.outside);
    }
}
