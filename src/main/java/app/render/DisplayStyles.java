/*
 * Gives a legacy element block display with defaultLength as its left and right margins, by
 * copying one shared property bag into the element's attributes.
 */
package app.render;

public final class DisplayStyles extends LegacyAttributeMapper {
	public static CssValue defaultLength = new LengthValue(40.0D, 6);
	public static PropertyBag defaultStyle = new PropertyBag(
			  new NamedElement2("display", CssValue.block), 
			  new NamedElement2("margin-left", defaultLength), 
			  new NamedElement2("margin-right", defaultLength));

	@Override
	public final void apply(Typeface2 element, PropertyMap attrs) 
	{
	    attrs.putAll(defaultStyle);
	}

}
