/*
 * Maps a legacy element to CSS: it always sets a monospace font-family, and it adds white-space
 * pre when the normalized wrap attribute is off.
 */
package app.render;

import app.core.MessageFormatter;

public final class FontWrapStyle extends LegacyAttributeMapper {
	@Override
	public final void apply(Typeface2 input, PropertyMap sink) {
		sink.put(new NamedElement2("font-family", new ExpressionList(CssValue.monospace)));

		String wrap = input.resolveName("wrap", "");
		if ("off".equals(MessageFormatter.normalize(wrap)))
			sink.put(new NamedElement2("white-space", CssValue.pre, (byte)0));
	}
}
