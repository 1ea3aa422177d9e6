/*
 * Resolves the first CSS value of margin-left, passing the context's current left margin to the
 * resolver, converts the points to twips and stores the result under key 2280.
 */
package app.render;

import app.core.DateParseHelper;

public final class MarginLeftProperty extends LengthOrPercentMatcher {

    public MarginLeftProperty(int importanceCode) {
        super("margin-left", importanceCode);
    }

    @Override
    public final void onText(StyleProperty value, DocumentProperties2 context) {
        value.size();
        CssValue first = value.first();
        Integer resolvedTwips = DateParseHelper.pointsToTwips(LengthOrPercentMatcher.resolveValue(first, context.getLeftMargin()));
        context.properties.setItem(2280, resolvedTwips);
    }
}
