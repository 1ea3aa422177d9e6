/*
 * Handles page-break-inside, which accepts only avoid or auto and defaults to auto. For a
 * paragraph format it stores whether the value is avoid under key 1040. For a table row it stores
 * the opposite sense, whether the value is auto, under key 4360.
 */
package app.render;

public final class PageBreakInsideProperty extends CellTypeMatcher {

	@Override
	public final boolean matches(CssValue value) {
		return value.isSameAs(CssValue.avoid) ||
			value.isSameAs(CssValue.auto);
	}

	@Override
	public final void onImage(StyleProperty value, ParagraphFormat2 settings) {
		value.size();
		boolean avoid = value.first().isSameAs(CssValue.avoid);
		settings.properties.setValue(1040, avoid);
	}

	@Override
	public final void onTable(StyleProperty value, RowNode rowNode) {
		value.size();
		CssValue valueObj = value.first();

		StyleSetWrapper style = rowNode.getCache();
		boolean allowBreakInside = valueObj.isSameAs(CssValue.auto);
		style.source.setItem(4360, allowBreakInside);
	}

	public PageBreakInsideProperty() {
		super("page-break-inside", false, CssValue.auto);
	}

}
