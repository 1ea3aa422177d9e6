package app.render;

public final class PageBreakAfterProperty extends CellTypeMatcher {

    public PageBreakAfterProperty() {
        super("page-break-after", false, CssKeys.auto);
    }

    @Override
	public final boolean matches(CssKeys value) {
        return value.isSameAs(CssKeys.auto) ||
                value.isSameAs(CssKeys.always) ||
                value.isSameAs(CssKeys.avoid) ||
                value.isSameAs(CssKeys.left) ||
                value.isSameAs(CssKeys.right);
    }

    @Override
	public final void apply(StyleProperty e,
            AlignSetter apply) {
        e.resolve();
        boolean avoid = e.getValue().isSameAs(CssKeys.avoid);
        apply.properties.setBooleanProperty(1050, avoid);
    }
}
