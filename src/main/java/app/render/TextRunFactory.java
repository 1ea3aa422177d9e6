/*
 * Builds TitledOption matchers for identifier tokens. The matched text is unescaped with
 * ChartWriter.unescapeString (flag false) to form the id, and the raw text, the id and the
 * factory's kind are passed on. The constructor uses kind 0 and CSS identifier pattern.
 */
package app.render;

import app.core.RegexMatcher;

public final class TextRunFactory extends LabelFactoryBase
{
    @Override
    public final Attribute2 newMatcher(RegexMatcher m)
    {
        String id = ChartWriter.unescapeString(m.text(), false);
        return new TitledOption(m.text(), id, kind);
    }

    public TextRunFactory()
    {
        super(0, CssPatterns.IDENT_PATTERN);
    }
}
