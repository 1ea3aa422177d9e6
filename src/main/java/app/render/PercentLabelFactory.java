/*
 * Turns a token matched by the percent pattern into a numeric attribute.
 */
package app.render;

import app.core.FormatUtils;
import app.core.RegexMatcher;

public final class PercentLabelFactory extends LabelFactoryBase {
    public PercentLabelFactory() {
        super(3, CssPatterns.PERCENT_PATTERN);
    }

    @Override
    public final Attribute2 newMatcher(RegexMatcher parameters) {
        // The sign is stripped only for parsing, so "50%" keeps the text "50%" with value 50, and
        // a NaN result gives null.
        double value = FormatUtils.parseNumber(parameters.text().replace("%", ""));
        if (!Double.isNaN(value)) {
            NumericAttribute attribute = new NumericAttribute(parameters.text(), value);
            return attribute;
        }
        return null;
    }
}
