package app.core;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * The number formats of one thread, all with the invariant (US) symbols: a dot before the
 * fraction, no grouping unless asked for. FormatUtils keeps one set a thread.
 */
public final class NumberFormatters {
    public static final DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);

    public final DecimalFormat integerFormat = create("0");
    public final DecimalFormat twoDecimalsFormat = create("0.##");
    public final DecimalFormat nineDecimalsFormat = create("0.#########");
    public final DecimalFormat floatNineDecimalsFormat = create("0.#########");
    public final DecimalFormat floatEightDecimalsFormat = create("0.########");
    public final DecimalFormat numberFormat = create("0.###############");
    public final DecimalFormat smallNumberFormat = create("0.##############E0");
    public final DecimalFormat scientificFormat = create("0.###############E0");
    public final DecimalFormat standardFormat = create("#,##0.##########");
    /**
     * fixedFormats[n] shows exactly n fraction digits, n from 0 to 9.
     */
    public final DecimalFormat[] fixedFormats = new DecimalFormat[10];

    public NumberFormatters() {
        String pattern = "0";
        for (int i = 0; i < this.fixedFormats.length; i++) {
            this.fixedFormats[i] = create(pattern);
            pattern = (i == 0 ? "0." : pattern) + "0";
        }
    }

    private static DecimalFormat create(String pattern) {
        DecimalFormat format = new DecimalFormat(pattern, symbols);
        format.setRoundingMode(RoundingMode.HALF_EVEN);
        return format;
    }

    /**
     * num in upper-case hexadecimal with at least minDigits digits (leading zeros), as the
     * callers' "&#x", "_x" escapes, colours and w:char codes need; a negative num gives its
     * two's complement. Hex digits are the same in every culture, so invariant changes nothing.
     */
    public final String formatInt(int num, int minDigits, boolean invariant) {
        StringBuilder hex = new StringBuilder(Integer.toHexString(num).toUpperCase(Locale.ROOT));
        while (hex.length() < minDigits)
            hex.insert(0, '0');
        return hex.toString();
    }

    /**
     * Negative zero is plain zero, so that it never prints as "-0".
     */
    public static double clean(double value) {
        return value == 0.0 ? 0.0 : value;
    }

    /**
     * value rounded to digits fraction digits, from its shortest decimal form, so that the binary
     * noise of a float widened to double goes.
     */
    public static double toPrecision(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Double.toString(value)).setScale(digits, RoundingMode.HALF_EVEN).doubleValue();
    }

    /**
     * value in the DecimalFormat pattern. With literal, a bare '%' is text and does not multiply
     * the value by 100; with hideNegative a negative value is shown in parentheses, without sign.
     */
    public static String formatPattern(double value, String pattern, boolean literal, boolean hideNegative) {
        if (literal) {
            StringBuilder sb = new StringBuilder();
            boolean quoted = false;
            for (int i = 0; i < pattern.length(); i++) {
                char c = pattern.charAt(i);
                if (c == '\'') {
                    quoted = !quoted;
                }
                if (c == '%' && !quoted) {
                    sb.append("'%'");
                } else {
                    sb.append(c);
                }
            }
            pattern = sb.toString();
        }
        DecimalFormat format = create(pattern);
        if (hideNegative && value < 0) {
            format.setNegativePrefix("(");
            format.setNegativeSuffix(")");
        }
        return format.format(clean(value));
    }

    /**
     * The currency format of the current culture.
     */
    public static DecimalFormat createCurrencyFormat() {
        NumberFormat format = NumberFormat.getCurrencyInstance(CultureRegistry.current().locale);
        if (format instanceof DecimalFormat) {
            return (DecimalFormat) format;
        }
        return (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.US);
    }

    /**
     * text read whole by format, NaN when it is not a number.
     */
    public static double parse(String text, DecimalFormat format) {
        if (text == null) {
            return Double.NaN;
        }
        String s = text.trim();
        ParsePosition pos = new ParsePosition(0);
        Number n = format.parse(s, pos);
        if (n == null || pos.getIndex() != s.length() || s.length() == 0) {
            return Double.NaN;
        }
        return n.doubleValue();
    }

    /**
     * text in the invariant form ("1.5", "-2e3"), NaN when it is not a number.
     */
    public static double parseDouble(String text) {
        if (text == null) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
