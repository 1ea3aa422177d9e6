/*
 * Matches a unicode-bidi value only when it is the normal, embed or bidiOverride keyword.
 */
package app.render;

public final class BidiPropertyDef extends CellTypeMatcher
{
	public BidiPropertyDef()
	{
		super("unicode-bidi", false, CssValue.normal);
	}

	@Override
	public final boolean matches(CssValue value)
	{
		return (value.isSameAs(CssValue.normal)) || 
				(value.isSameAs(CssValue.embed)) || 
				(value.isSameAs(CssValue.bidiOverride));
	}
}
