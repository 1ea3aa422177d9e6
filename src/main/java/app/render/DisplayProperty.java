/*
 * CSS display property with initial value inline; it accepts a fixed set of keyword values and
 * turns none into a style flag.
 */
package app.render;

public final class DisplayProperty extends CellTypeMatcher {
	public DisplayProperty() {
		super("display", false, CssValue.inline);
	}

	@Override
	public final boolean matches(CssValue value) {
		// Accepts exactly these sixteen keywords, from inline through none; any other value fails
		// to match.
		return value.isSameAs(CssValue.inline) || value.isSameAs(CssValue.block) ||
				value.isSameAs(CssValue.listItem) || value.isSameAs(CssValue.runIn) ||
				value.isSameAs(CssValue.inlineBlock) || value.isSameAs(CssValue.inlineTable) ||
				value.isSameAs(CssValue.table) || value.isSameAs(CssValue.tableRowGroup) ||
				value.isSameAs(CssValue.tableHeaderGroup) || value.isSameAs(CssValue.tableFooterGroup) ||
				value.isSameAs(CssValue.tableRow) || value.isSameAs(CssValue.tableColumnGroup) ||
				value.isSameAs(CssValue.tableColumn) || value.isSameAs(CssValue.tableCell) ||
				value.isSameAs(CssValue.tableCaption) || value.isSameAs(CssValue.none);
	}

	@Override
	public final void onCell(StyleProperty inputValues, StyleWrapper result) {
		inputValues.size();
		// Only the first input value is examined: display none sets flag 130 to true, and any
		// other value leaves the result untouched.
		if (inputValues.first().isSameAs(CssValue.none)) {
			result.setFlagProp(130, true);
		}
	}
}
