package app.render;

public final class BidiPropertyDef extends CellTypeMatcher
{
	public BidiPropertyDef()
	{
		super("unicode-bidi", false, CssKeys.normal);
	}

	@Override
	public final boolean matches(CssKeys value)
	{
		return (value.isSameAs(CssKeys.normal)) || 
				(value.isSameAs(CssKeys.embed)) || 
				(value.isSameAs(CssKeys.bidiOverride));
	}
}
