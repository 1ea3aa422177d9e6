/*
 * Builds a TitledOption from a regex match. It keeps the full matched text and uses the text minus
 * its first character, unescaped, as the name.
 */
package app.render;

import app.core.RegexMatcher;

public final class NamedStringParser extends LabelFactoryBase {
    @Override
    public final Attribute2 newMatcher(RegexMatcher entry) {
        String c = entry.text();
        if (c.length() > 0) {
            c = c.substring(1);
        }
        String unescapeString = ChartWriter.unescapeString(c, false);
        return new TitledOption(entry.text(), unescapeString, this.kind);
    }

    public NamedStringParser() {
        super(1, CssPatterns.AT_RULE_PATTERN);
    }
}
