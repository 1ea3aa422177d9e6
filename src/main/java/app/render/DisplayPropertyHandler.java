/*
 * Maps any typeface style to the CSS declaration display: block, ignoring the style.
 */
package app.render;

public final class DisplayPropertyHandler extends LegacyAttributeMapper
{
	@Override
	public final void apply(Typeface2 style, PropertyMap target)
	{
		target.put(new NamedElement2("display", CssValue.block, (byte) 0));
	}
}
