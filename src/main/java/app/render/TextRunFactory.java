package app.render;

import app.core.Match;

public final class TextRunFactory extends LabelFactoryBase
{
    /**
     * Keeps the raw match text and uses its unescaped form as the option id.
     */
    @Override
    public final Attribute2 newMatcher(Match m)
    {
        String id = ChartWriter.unescapeString(m.getValue(), false);
        return new TitledOption(m.getValue(), id, kind);
    }

    public TextRunFactory()
    {
        super(0, CssPatterns.IDENT_PATTERN);
    }
}
