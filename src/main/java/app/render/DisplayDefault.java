/*
 * Mapper that ignores the typeface and puts display: block into the given property map.
 */
package app.render;

public final class DisplayDefault extends LegacyAttributeMapper {

	@Override
	public final void apply(Typeface2 typeface, PropertyMap stylesheet) {
		stylesheet.put(
				new NamedElement2("display", CssValue.block, (byte) 0));
	}

}
