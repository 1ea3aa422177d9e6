/*
 * Holds number text and evaluates it by trying FormatUtils.parseNumber, then
 * ElementReader.parseNumber, then ChartWriter.parseDoubleOr with the marker, taking the first
 * result that is not NaN. Text rejected by StringUtil.hasText is stored as "0".
 */
package app.render;

import app.core.FormatUtils;
import app.core.StringUtil;

public final class NumericValue3
{
    /**
     * 将文本解析为数值。
     */
    public final double evaluate(final Marker context) {
        double n = FormatUtils.parseNumber(this.text);
        if (!Double.isNaN(n)) {
            return n;
        }
        n = ElementReader.parseNumber(this.text, 9, null);
        if (!Double.isNaN(n)) {
            return n;
        }
        return ChartWriter.parseDoubleOr(this.text, context);
    }

    /** The same as evaluate. */
    public final double resolve(final Marker context) {
        return evaluate(context);
    }

    public NumericValue3() {
        this.text = FormatUtils.formatNineDecimals(0.0);
    }

    public NumericValue3(final String text) {
        if (!StringUtil.hasText(text)) {
            this.text = "0";
        }
        else {
            this.text = text;
        }
    }

    public String text;
}
