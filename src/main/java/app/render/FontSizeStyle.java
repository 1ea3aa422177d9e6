/*
 * Legacy attribute mapper: apply makes the element inline-block and delegates text alignment, and
 * applyDefault adds a 1.5 font size and bold weight.
 */
package app.render;

public final class FontSizeStyle extends LegacyAttributeMapper {

	@Override
	public final void apply(final Typeface2 typeface, final PropertyMap properties) {
		properties.put(new NamedElement2("display", CssValue.inlineBlock, (byte) 0));
		LegacyAttributeMapper.applyTextAlign(typeface, properties, false);
	}

	@Override
	public final void applyDefault(final Typeface2 typeface, final PropertyMap properties) {
		properties.put(new NamedElement2("font-size", new LengthValue(1.5, 7), (byte) 0));
		properties.put(new NamedElement2("font-weight", CssValue.bold, (byte) 0));
	}

}
