package app.render;

import app.core.MatcherInput;

public final class QuotedStringFactory extends LabelFactoryBase {

	public QuotedStringFactory() {
		super(14, CssPatterns.STRING_PATTERN);
	}

	@Override
	public final Attribute2 newMatcher(MatcherInput iterator) {
		String tokenValue = iterator.getText();
		// Drops the first and last characters, so "ab" in quotes becomes ab before unescaping.
		tokenValue = ChartWriter.unescapeString(tokenValue.substring(1, tokenValue.length() - 2 + 1), true);
		return new TitledOption(iterator.getText(), tokenValue, this.tokenKind);
	}

}
