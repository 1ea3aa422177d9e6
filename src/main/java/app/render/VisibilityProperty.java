package app.render;

/** Свойство visibility. */
public final class VisibilityProperty extends CellTypeMatcher {
	public VisibilityProperty() {
		super("visibility", true, CssKeys.visible);
	}

	@Override
	public final boolean matches(CssKeys value) {
		return value.isSameAs(CssKeys.visible) || value.isSameAs(CssKeys.hidden) || value.isSameAs(CssKeys.collapse);
	}

	@Override
	public final void onCell(StyleValueList list, StyleWrapper wrapper) {
		list.size();
		CssKeys val0 = list.first();
		if (val0.isSameAs(CssKeys.hidden) || val0.isSameAs(CssKeys.collapse))
			wrapper.setFlag(130, true);
	}
}
