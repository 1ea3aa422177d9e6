/*
 * Label factory of kind 2 for NUMBER_PATTERN. It turns a regex match into a DoubleAttribute that
 * keeps both the matched text and its parsed value.
 */
package app.render;

import app.core.RegexMatcher;
import app.core.FormatUtils;

public final class NumberValueFactory extends LabelFactoryBase {
	public NumberValueFactory() {
		super(2, CssPatterns.NUMBER_PATTERN);
	}

	@Override
	public final Attribute2 newMatcher(final RegexMatcher value) {
		final double n = FormatUtils.parseNumber(value.text());
		// A NaN parse result means the text is not a number, and the factory returns null.
		if (!Double.isNaN(n))
			return new DoubleAttribute(value.text(), n);
		return null;
	}
}
