/*
 * Handles the letter-spacing property. matches decides which value forms are accepted, and onCell
 * converts the first value with DateParseHelper.pointsToTwips and stores it at slot 150 of the
 * wrapper's container.
 */
package app.render;

import app.core.DateParseHelper;

public final class LetterSpacingHandler extends CellTypeMatcher {

    public int mode;

    @Override
    public final boolean matches(CssValue secondaryExpression) {
        // Values of kind 3 are accepted only when mode is 2, as set through the constructor.
        return secondaryExpression.kind == 4 || secondaryExpression.isSameAs(CssValue.normal) || secondaryExpression.isSameAs(CssValue.zeroLength) || (this.mode == 2 && secondaryExpression.kind == 3);
    }

    @Override
    public final void onCell(StyleProperty expressionVector, StyleWrapper toolStripController) {
        expressionVector.size();
        CssValue numberExpression = expressionVector.first();
        if (numberExpression.isSameAs(CssValue.normal)) {
            toolStripController.container.setAt(150, DateParseHelper.pointsToTwips(0.0d));
            return;
        }
        double pixels = CssValues.toPixels(numberExpression);
        // A negative length is skipped and leaves slot 150 unchanged, while normal stores the
        // conversion of 0.
        if (pixels >= 0.0d) {
            toolStripController.container.setAt(150, DateParseHelper.pointsToTwips(pixels));
        }
    }

    public LetterSpacingHandler(int i) {
        super("letter-spacing", true, CssValue.normal);
        this.mode = i;
    }
}
