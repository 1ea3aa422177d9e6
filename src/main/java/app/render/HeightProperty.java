/*
 * Handles the CSS height property for table rows: matches accepts auto, kinds 4 and 5, zero
 * length, and kind 3 when mode is 2, rejecting negative minimums, while onTable stores the length
 * in twips on the row's cached style.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.MathUtil;

public final class HeightProperty extends CellTypeMatcher {

    public int mode; // 2 also accepts values of kind 3

    @Override
    public final void onTable(StyleProperty value, RowNode context) {
        value.size();
        double lengthPoints = CssValues.getLengthValue(value);

        // A -Double.MAX_VALUE result from getLengthValue is treated as no value, and the row cache
        // is left untouched.
        if (!MathUtil.isEqualDouble(lengthPoints, -Double.MAX_VALUE)) {
            ModeValue cache = (ModeValue) context.getCache().getOrCreateStyle();
            Integer twips = DateParseHelper.pointsToTwips(lengthPoints);
            cache.setValue(twips);

            cache = (ModeValue) context.getCache().getOrCreateStyle();
            cache.release();
            cache.kind = 0;
        }
    }

    @Override
    public final boolean matches(CssValue cssKeys) {
        if (cssKeys.isSameAs(CssValue.auto)) {
            return true;
        }

        int kind = cssKeys.kind;
        boolean ok = (kind == 5 || kind == 4)
                || cssKeys.isSameAs(CssValue.zeroLength)
                || (mode == 2 && cssKeys.kind == 3);
        return ok && cssKeys.minimum() >= 0.0;
    }

    public HeightProperty(int mode) {
        super("height", false, CssValue.auto);
        this.mode = mode;
    }
}
