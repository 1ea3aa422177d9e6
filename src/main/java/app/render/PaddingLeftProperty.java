/*
 * Applies padding-left to three targets. For sections and spans, the first value is evaluated as a
 * non-negative length in points and applied only when evaluation succeeds: a section stores it in
 * twips under key 4020, and a span passes it to setSpacingAfter. For images, the value is passed
 * to apply together with the second border of the frame's tab format.
 */
package app.render;

import app.core.DateParseHelper;

public final class PaddingLeftProperty extends NonNegativeLengthMatcher {

    public PaddingLeftProperty(int importanceCode) {
        super("padding-left", importanceCode);
    }

    @Override
    public final void onSection(StyleProperty value, Table sectionProperties) {
        value.size();
        CssValue first = value.first();
        // A one-element array serves as the out parameter that tryEvaluate fills.
        double[] result = {0.0D};
        boolean parsed = NonNegativeLengthMatcher.tryEvaluate(first, result);
        double points = result[0];
        if(parsed) {
            sectionProperties.applyFormatting(4020, DateParseHelper.pointsToTwips(points));
        }

    }

    @Override
    public final void onSpan(StyleProperty value, PropertyAccessor4 spanProps) {
        value.size();
        CssValue first = value.first();
        double[] result = {0.0D};
        boolean parsed = NonNegativeLengthMatcher.tryEvaluate(first, result);
        double points = result[0];
        if(parsed) {
            spanProps.setSpacingAfter(points);
        }

    }

    @Override
    public final void onImage(StyleProperty value, ParagraphFormat2 frameProperties) {
        value.size();
        CssValue first = value.first();
        BorderSet2 defaultBorder = frameProperties.getTabFormat();
        NonNegativeLengthMatcher.apply(first, defaultBorder.getSecondBorder());
    }
}
