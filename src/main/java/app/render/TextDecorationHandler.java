/*
 * Always emits text-decoration: line-through for the target, whatever the given typeface style
 * holds.
 */
package app.render;

public final class TextDecorationHandler extends LegacyAttributeMapper
{
	@Override
	public final void apply(Typeface2 style, PropertyMap target)
	{
		target.put(new NamedElement2("text-decoration", new SelectorSet(CssValue.lineThrough)));
	}
}
