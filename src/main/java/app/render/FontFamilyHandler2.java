/*
 * Replaces the font-family entry in the given property map with a single monospace value and never
 * reads the typeface argument.
 */
package app.render;

/**
 * Handles font-family property.
 */
public final class FontFamilyHandler2 extends LegacyAttributeMapper {
	@Override public final void apply(Typeface2 font, PropertyMap props) {
		props.put(new NamedElement2("font-family", new ExpressionList(CssValue.monospace)));
	}
}
