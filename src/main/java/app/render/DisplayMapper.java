/*
 * Puts display: block into the property map, then applies the inherited text-align handling.
 */
package app.render;

public final class DisplayMapper extends LegacyAttributeMapper
{

	@Override
	public final void apply(Typeface2 witness, PropertyMap map)
	{
		map.put(new NamedElement2("display", CssValue.block, (byte) 0));

		applyTextAlign(witness, map, false);
	}

}
