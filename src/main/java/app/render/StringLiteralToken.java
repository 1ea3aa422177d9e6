/*
 * Token factory for kind 5 tokens matched by URL_PATTERN; it turns a match into a TitledOption
 * holding the raw token text and the unescaped value.
 */
package app.render;

import app.core.RegexMatch;
import app.core.RegexMatcher;

public final class StringLiteralToken
extends LabelFactoryBase {
    @Override
    public final Attribute2 newMatcher(RegexMatcher token) {
        RegexMatch content = token.getMatch();
        String text = content.group(CssPatterns.DEFAULT_MODE).value;
        // Matching outer quotes are stripped, so "'a b'" gives "a b" and "''" gives an empty
        // string; mismatched or missing quotes leave the text as it is.
        if (text.length() >= 2 && text.charAt(0) == text.charAt(text.length() - 1) && (text.charAt(0) == '\"' || text.charAt(0) == '\'')) {
            text = text.substring(1, text.length() - 2 + 1);
        }
        return new TitledOption(token.text(), ChartWriter.unescapeString(text, true), this.kind);
    }

    public StringLiteralToken() {
        super(5, CssPatterns.URL_PATTERN);
    }
}
