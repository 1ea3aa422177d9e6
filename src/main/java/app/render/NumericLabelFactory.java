/*
 * Turns a matched number-with-suffix token into a NamedValue4. It holds the whole match, the
 * number text joined with its unescaped suffix, the parsed number and the suffix.
 */
package app.render;

import app.core.FormatUtils;
import app.core.RegexMatcher;
import app.util.Helpers;

public final class NumericLabelFactory extends LabelFactoryBase {
    public NumericLabelFactory() {
        super(4, CssPatterns.DIMENSION_PATTERN);
    }

    @Override
    public final Attribute2 newMatcher(RegexMatcher parser) {
        String startToken = parser.getMatch().group(CssPatterns.MIN_LEVEL).value;
        double startValue = FormatUtils.parseNumber(startToken);
        // A start token that does not parse as a number makes this factory return no value.
        if (Double.isNaN(startValue)) {
            return null;
        } else {
            String endToken = parser.getMatch().group(CssPatterns.MAX_LEVEL).value;
            String suffix = ChartWriter.unescapeString(endToken, false);
            return new NamedValue4(parser.text(), Helpers.joinStrings(startToken, suffix), startValue, suffix);
        }
    }
}
