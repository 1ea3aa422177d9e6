/*
 * Checks and adjusts CSS line-height values. It accepts normal and any non-negative value of kind
 * 3, 4 or 5, and turns a lone percentage into a length based on the edge width before the base
 * class adjusts it.
 */
package app.render;

import app.core.MathUtil;

public final class LineHeightModifier extends CellTypeMatcher {

    @Override
    public final boolean matches(CssValue matchValue) {
        if (matchValue.isSameAs(CssValue.normal)) {
            return true;
        }

        return (matchValue.kind == 3 || matchValue.kind == 4 || matchValue.kind == 5) && matchValue.minimum() >= 0.0;
    }

    @Override
    public final StyleProperty adjust(StyleProperty values, BorderEdge styleEdge) {
        if (values.size() == 1 && values.first().kind == 5 && !MathUtil.isZero(styleEdge.width)) {
            PercentValue percentValue = (PercentValue) values.first();
            // Width 12 and 150 percent give a kind-4 length of 18.0.
            double d = styleEdge.width * percentValue.percent / 100.0;
            LengthValue lengthValue = new LengthValue(d, 4);
            values = new StyleProperty(lengthValue);
        }

        return super.adjust(values, styleEdge);
    }

    public LineHeightModifier() {
        super("line-height", true, CssValue.normal);
    }
}
