package app.render;

import app.core.RegexMatcher;

/**
 * Handles external link targets.
 * <p>
 * The first character of the target name is dropped before the name is normalized.
 *
 */
public final class ExternalTarget extends LabelFactoryBase
{
    @Override
    public final Attribute2 newMatcher(RegexMatcher recordParts)
    {
        String target = recordParts.text();
        String normalized = target;

        // The length check keeps substring from failing on an empty name, which is then normalized
        // unchanged.
        if (target.length() > 0)
        {
            normalized = target.substring(1);
        }

        normalized = ChartWriter.unescapeString(normalized, false);
        // The raw text is kept alongside the normalized name. For "#Sheet", the raw text stays
        // "#Sheet" and normalization starts from "Sheet".
        return new TitledOption(
                recordParts.text(), normalized, this.kind);
    }

    /**
     * Creates a new instance.
     */
    public ExternalTarget()
    {
        super(6, CssPatterns.CLASS_PATTERN);
    }
}
