package app.render;

import app.core.RegexMatcher;

/**
 * Factory whose label text drops the first character of the match.
 */
public final class PrefixStrippingFactory extends LabelFactoryBase {
    /**
     * Create a new matcher, whose label text is derived from the input
     * with the first character removed.
     *
     * @param matcher The match.
     * @return The custom matcher instance.
     */
    @Override
    public final Attribute2 newMatcher(RegexMatcher matcher) {
        String input = matcher.text();
        // The length check keeps an empty match from failing in substring. Otherwise the first
        // character is dropped before unescaping, so xabc is unescaped as abc.
        String label = ChartWriter.unescapeString(
                (input.length() > 0 ? input.substring(1) : input), false);
        return new TitledOption(matcher.text(), label, kind);
    }

    /**
     * Construct a new instance.
     */
    public PrefixStrippingFactory() {
        super(7, CssPatterns.ID_PATTERN);
    }
}
