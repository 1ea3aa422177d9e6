/*
 * Applies CSS margin-right to text properties: the first value is resolved by resolveValue against
 * the context's left margin, converted with pointsToTwips and stored as property 2290.
 */
package app.render;

import app.core.DateParseHelper;

public final class MarginRightProperty extends LengthOrPercentMatcher {
    @Override
    public final void onText(StyleProperty params, DocumentProperties2 context) {
        params.size();
        double twips = LengthOrPercentMatcher.resolveValue(params.first(), context.getLeftMargin());
        Integer newValue = DateParseHelper.pointsToTwips(twips);
        context.properties.setItem(2290, newValue);
    }

    public MarginRightProperty(int flags) {
        super("margin-right", flags);
    }
}
