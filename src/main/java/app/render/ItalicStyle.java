/*
 * Legacy attribute mapper that sets the CSS font-style property to italic.
 */
package app.render;

public final class ItalicStyle extends LegacyAttributeMapper {

	@Override
	public final void apply(final Typeface2 typeface, final PropertyMap properties) {
		properties.put(new NamedElement2("font-style", CssValue.italic, (byte) 0));
	}

}
