package app.render;

import app.core.RegexMatcher;

/**
 * Reads a function token (type 23), an identifier followed by an opening parenthesis such as
 * "rgb(". The token keeps the raw text, parenthesis included, and its label is the unescaped
 * function name.
 */
public final class FunctionCallParser extends LabelFactoryBase {
    public FunctionCallParser() {
        super(23, CssPatterns.IDENT_PATTERN + "\\(");
    }

    @Override
    public final Attribute2 newMatcher(RegexMatcher matcher) {
        String text = matcher.text();
        String name = ChartWriter.unescapeString(text.substring(0, text.length() - 1), false);
        return new TitledOption(text, name, this.kind);
    }
}
