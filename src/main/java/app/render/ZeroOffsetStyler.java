/*
 * Ignores every input attribute and always sets display to block.
 */
package app.render;

public final class ZeroOffsetStyler extends LegacyAttributeMapper {

	@Override
	public final void apply(Typeface2 input, PropertyMap map) {
		map.put(new NamedElement2("display", CssValue.block, (byte)0));
	}
}
