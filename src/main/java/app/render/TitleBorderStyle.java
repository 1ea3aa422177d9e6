/*
 * Adds a dotted bottom border of width 1.0 to the property map of any typeface that has a "title"
 * alias. The shared rule is built once, when the class loads.
 */
package app.render;

public final class TitleBorderStyle extends LegacyAttributeMapper
{
	public static PropertyBag titleBorderRule;
	static
	{
		titleBorderRule = new PropertyBag(new NamedElement2("border-bottom-style", CssValue.dotted, (byte) 0),
				new NamedElement2("border-bottom-width", new LengthValue(1.0, 6), (byte) 0));
	}

	@Override
	public final void apply(Typeface2 set, PropertyMap map)
	{
		if (set.getAlias("title") != null)
			map.putAll(titleBorderRule);
	}
}
