/*
 * The visibility property, with visible as its default. It accepts only visible, hidden or
 * collapse. When a cell's first value is hidden or collapse, flag 130 is set on the wrapper;
 * visible leaves the wrapper unchanged.
 */
package app.render;

/** Свойство visibility. */
public final class VisibilityProperty extends CellTypeMatcher {
	public VisibilityProperty() {
		super("visibility", true, CssValue.visible);
	}

	@Override
	public final boolean matches(CssValue value) {
		return value.isSameAs(CssValue.visible) || value.isSameAs(CssValue.hidden) || value.isSameAs(CssValue.collapse);
	}

	@Override
	public final void onCell(StyleProperty list, StyleWrapper wrapper) {
		list.size();
		// Only the first value is examined; any further values are ignored.
		CssValue val0 = list.first();
		if (val0.isSameAs(CssValue.hidden) || val0.isSameAs(CssValue.collapse))
			wrapper.setFlagProp(130, true);
	}
}
