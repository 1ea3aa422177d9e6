/*
 * Describes the background-attachment property, which accepts only the scroll and fixed values;
 * the base class receives scroll and false.
 */
package app.render;

public final class BackgroundAttachmentProperty extends CellTypeMatcher
{
	public BackgroundAttachmentProperty()
	{
		super("background-attachment", false, CssValue.scroll);
	}

	@Override
	public final boolean matches(CssValue value)
	{
		if (value.isSameAs(CssValue.scroll))
			return true;
		else
			return value.isSameAs(CssValue.fixed);
	}
}
