package app.render;

public final class DirectionProperty extends CellTypeMatcher {
    public DirectionProperty() {
        super("direction", true, CssKeys.ltr);
    }

    @Override
    public final boolean matches(CssKeys type) {
        return type.isSameAs(CssKeys.ltr) || type.isSameAs(CssKeys.rtl);
    }
}
