/*
 * Token factory of kind 14 for the CSS string pattern. Each match becomes an option holding the
 * raw text and its unescaped inner content.
 */
package app.render;

import app.core.RegexMatcher;

public final class QuotedStringFactory extends LabelFactoryBase {

	public QuotedStringFactory() {
		super(14, CssPatterns.STRING_PATTERN);
	}

	@Override
	public final Attribute2 newMatcher(RegexMatcher iterator) {
		String tokenValue = iterator.text();
		// The end index works out to length-1, so the first and last characters are dropped. Text
		// of length 5 keeps indexes 1 to 3.
		tokenValue = ChartWriter.unescapeString(tokenValue.substring(1, tokenValue.length() - 2 + 1), true);
		return new TitledOption(iterator.text(), tokenValue, this.kind);
	}

}
