package app.core;

import java.math.BigDecimal;

/**
 * Builds a style sheet rule by rule. Compact output puts each rule on one line without spaces;
 * otherwise each property gets a line of its own.
 */
public final class CssWriter {
    public boolean compact;
    public StringBuilder buffer = new StringBuilder();

    public CssWriter(boolean compact) {
        this.compact = compact;
    }

    public final void openRule(String selector) {
        this.buffer.append(selector);
        this.buffer.append(this.compact ? "{" : " {\r\n");
    }

    public final void property(String name, String value) {
        if (this.compact) {
            this.buffer.append(name).append(':').append(value).append(';');
        } else {
            this.buffer.append('\t').append(name).append(": ").append(value).append(";\r\n");
        }
    }

    public final void closeRule() {
        this.buffer.append(this.compact ? "}" : "}\r\n");
    }

    @Override
    public final String toString() {
        return this.buffer.toString();
    }

    /**
     * The value in the shortest plain decimal form, with a point and no exponent, followed by the
     * unit: 12.5 and "pt" give "12.5pt", 3.0 gives "3pt". A zero length needs no unit.
     */
    public static String formatLength(double value, String unit) {
        if (value == 0.0 || Double.isNaN(value) || Double.isInfinite(value)) {
            return "0";
        }
        BigDecimal decimal = new BigDecimal(Double.toString(value)).stripTrailingZeros();
        if (decimal.scale() > 4) {
            decimal = decimal.setScale(4, java.math.RoundingMode.HALF_UP).stripTrailingZeros();
        }
        return decimal.toPlainString() + unit;
    }
}
