package app.render;

/**
 * background-attachment accepts only scroll and fixed, with scroll as the default.
 */
public final class BackgroundAttachmentProperty extends CellTypeMatcher
{
	public BackgroundAttachmentProperty()
	{
		super("background-attachment", false, CssKeys.scroll);
	}

	@Override
	public final boolean matches(CssKeys value)
	{
		if (value.isSameAs(CssKeys.scroll))
			return true;
		else
			return value.isSameAs(CssKeys.fixed);
	}
}
