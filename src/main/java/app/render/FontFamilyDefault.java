/*
 * Mapper that ignores the typeface and sets font-family to a one-entry list holding monospace.
 */
package app.render;

public final class FontFamilyDefault extends LegacyAttributeMapper {

	@Override
	public final void apply(Typeface2 typeface, PropertyMap stylesheet) {
		stylesheet.put( new NamedElement2("font-family",
				new ExpressionList(CssValue.monospace)));
	}

}
