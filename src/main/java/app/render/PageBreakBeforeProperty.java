/*
 * Accepts the page-break-before keywords auto, always, avoid, left and right, with auto as the
 * default. onImage writes true under key 1060 only when the first value is always, and false for
 * every other keyword.
 */
package app.render;

public final class PageBreakBeforeProperty extends CellTypeMatcher
{
	public PageBreakBeforeProperty()
	{
		super("page-break-before", false, CssValue.auto);
	}

	@Override
	public final boolean matches(CssValue value)
	{
		return value.isSameAs(CssValue.auto) || value.isSameAs(CssValue.always) || value.isSameAs(CssValue.avoid) || value.isSameAs(CssValue.left) || value.isSameAs(CssValue.right);
	}

	@Override
	public final void onImage(StyleProperty source, ParagraphFormat2 target)
	{
		source.size();

		boolean pageBreakBeforeValue = source.first().isSameAs(CssValue.always);
		target.properties.setValue(1060, pageBreakBeforeValue);
	}
}
