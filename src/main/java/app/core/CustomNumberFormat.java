/*
 * Turns a double into text under a .NET-style numeric format string, using the number symbols of a
 * locale. format answers NaN and infinities straight from the locale's symbols. It hands a letter
 * with up to two precision digits to formatStandard and translates any other string into a
 * java.text.DecimalFormat pattern in formatCustom. The standard path builds R, G and E output
 * itself from BigDecimal digits through general and scientific, and uses DecimalFormat for F, N, C
 * and P. Every DecimalFormat made here comes from decimalFormat, so all of them share one rounding
 * mode.
 */
package app.core;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats a number with a .NET numeric format string: a standard one (a letter such as F, N, E, G,
 * P, D, X or R with an optional precision) or a custom pattern of 0, #, '.', ',', '%', E+0,
 * quoted literals and up to three ';' sections (positive, negative, zero). Halves round away from
 * zero, as .NET does.
 */
public final class CustomNumberFormat {

    public static String format(String format, double value, Locale locale) {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(locale);
        if (Double.isNaN(value)) {
            return symbols.getNaN();
        }
        if (Double.isInfinite(value)) {
            return (value < 0 ? String.valueOf(symbols.getMinusSign()) : "") + symbols.getInfinity();
        }
        // A null or empty format is treated as a bare G.
        if (format == null || format.length() == 0) {
            format = "G";
        }
        char kind = format.charAt(0);
        if (Character.isLetter(kind) && isStandard(format)) {
            // isStandard has already checked that only digits follow the letter, so parseInt gets
            // at most two digits (0 to 99); a bare letter leaves precision at -1, which each case
            // reads as its own default.
            int precision = format.length() > 1 ? Integer.parseInt(format.substring(1)) : -1;
            String result = formatStandard(Character.toUpperCase(kind), precision, value, symbols);
            // The case of the letter matters only for E, G and X, where it sets the case of the
            // exponent letter or the hex digits; the other letters give the same output either
            // way.
            return Character.isLowerCase(kind) && "EGX".indexOf(Character.toUpperCase(kind)) >= 0
                    ? result.toLowerCase(Locale.ROOT) : result;
        }
        return formatCustom(format, value, symbols);
    }

    /**
     * A letter followed by at most two digits.
     */
    public static boolean isStandard(String format) {
        // A string that fails any check here, such as "F123" or "Z", is formatted as a custom
        // pattern instead.
        if (format.length() > 3) {
            return false;
        }
        for (int i = 1; i < format.length(); i++) {
            if (!Character.isDigit(format.charAt(i))) {
                return false;
            }
        }
        return "CDEFGNPRX".indexOf(Character.toUpperCase(format.charAt(0))) >= 0;
    }

    public static String formatStandard(char kind, int precision, double value, DecimalFormatSymbols symbols) {
        switch (kind) {
        case 'R':
            // R, and G with no precision or precision 0, start from the shortest decimal that
            // Double.toString gives and switch to scientific once the exponent reaches 15.
            return general(new BigDecimal(Double.toString(value)), 15, symbols);
        case 'G':
            if (precision <= 0) {
                return general(new BigDecimal(Double.toString(value)), 15, symbols);
            }
            // new BigDecimal(value) holds the exact binary value, rounded here to precision
            // significant digits; with G3, 1234.5 becomes 1.23E+3, whose exponent 3 reaches the
            // precision, so general prints 1.23E+03.
            BigDecimal rounded = new BigDecimal(value).round(new MathContext(precision, RoundingMode.HALF_UP));
            return general(rounded, precision, symbols);
        case 'F':
            return decimalFormat(fixed("0", precision), symbols).format(value);
        case 'N':
            return decimalFormat(fixed("#,##0", precision), symbols).format(value);
        case 'C':
            return decimalFormat(fixed("\u00a4#,##0", precision), symbols).format(value);
        case 'P':
            // P multiplies by 100 itself and adds a space and percent sign as plain text, so
            // DecimalFormat never sees a % in this pattern.
            return decimalFormat(fixed("#,##0", precision), symbols).format(value * 100.0) + " %";
        case 'E':
            // Rounding to precision + 1 significant digits first leaves the mantissa exactly
            // precision decimals; E2 on 12345 gives 1.23E+4 and then 1.23E+004.
            return scientific(new BigDecimal(value).round(new MathContext((precision < 0 ? 6 : precision) + 1, RoundingMode.HALF_UP)),
                    precision < 0 ? 6 : precision, 3, symbols);
        case 'D':
            // D works on the value truncated toward zero by the long cast, so 7.9 counts as 7; the
            // minus sign goes in front of the zero padding, so -5 with D3 gives -005.
            String digits = Long.toString(Math.abs((long) value));
            while (digits.length() < precision) {
                digits = "0" + digits;
            }
            return value < 0 ? symbols.getMinusSign() + digits : digits;
        default:
            // Only X reaches this default, since isStandard admits no other letter; 255 with X4
            // gives 00FF.
            String hex = Long.toHexString((long) value).toUpperCase(Locale.ROOT);
            while (hex.length() < precision) {
                hex = "0" + hex;
            }
            return hex;
        }
    }

    /**
     * The shortest form: plain digits unless the exponent is at least maxExponent or -5 or below,
     * then scientific with a two-digit exponent.
     */
    public static String general(BigDecimal value, int maxExponent, DecimalFormatSymbols symbols) {
        // Zero returns before the exponent is taken, so it never prints as scientific.
        if (value.signum() == 0) {
            return "0";
        }
        value = value.stripTrailingZeros();
        // exponent is the power of ten of the leading digit: 0.00001234 has precision 4 and scale
        // 8, so exponent is -5, below -4, giving 1.234E-05; 123 has exponent 2 and stays plain.
        int exponent = value.precision() - value.scale() - 1;
        if (exponent >= maxExponent || exponent < -4) {
            return scientific(value, value.precision() - 1, 2, symbols);
        }
        String text = value.toPlainString();
        return localize(text, symbols);
    }

    /**
     * d.ddd followed by E, the exponent's sign and at least expDigits exponent digits.
     */
    public static String scientific(BigDecimal value, int decimals, int expDigits, DecimalFormatSymbols symbols) {
        if (value.signum() == 0) {
            // Zero has no leading digit to find, so its text is built directly, such as 0.000E+000
            // for E3.
            return localize("0" + (decimals > 0 ? "." + repeat('0', decimals) : "") + "E+" + repeat('0', expDigits), symbols);
        }
        int exponent = value.precision() - value.scale() - 1;
        // Moving the point left by the exponent leaves one digit before it; setScale then pads
        // with zeros where the value holds fewer decimals.
        BigDecimal mantissa = value.movePointLeft(exponent).setScale(decimals, RoundingMode.HALF_UP);
        String exp = Integer.toString(Math.abs(exponent));
        while (exp.length() < expDigits) {
            exp = "0" + exp;
        }
        return localize(mantissa.toPlainString() + "E" + (exponent < 0 ? "-" : "+") + exp, symbols);
    }

    public static String localize(String text, DecimalFormatSymbols symbols) {
        // general and scientific write no group separators, so only the point and the minus sign
        // need mapping.
        return text.replace('.', symbols.getDecimalSeparator()).replace('-', symbols.getMinusSign());
    }

    public static String formatCustom(String format, double value, DecimalFormatSymbols symbols) {
        String[] sections = splitSections(format);
        String section = sections[0];
        boolean negativeSection = false;
        // The second section is used only when non-empty, and then the value is made positive
        // because that section writes any sign itself; otherwise DecimalFormat adds its own minus.
        // -0.0 is not below zero and can take the zero section.
        if (value < 0 && sections.length > 1 && sections[1].length() > 0) {
            section = sections[1];
            negativeSection = true;
        } else if (value == 0 && sections.length > 2 && sections[2].length() > 0) {
            section = sections[2];
        }
        double number = negativeSection ? -value : value;
        // Commas right before the decimal point (or the end) each divide by 1000.
        StringBuilder pattern = new StringBuilder();
        boolean quoted = false;
        boolean hasDigit = false;
        boolean plusExponent = false;
        for (int i = 0; i < section.length(); i++) {
            char c = section.charAt(i);
            // Both quote kinds open and close the same literal run and become DecimalFormat's
            // single quote, so one kind can close a run the other opened.
            if (c == '\'' || c == '"') {
                quoted = !quoted;
                pattern.append('\'');
                continue;
            }
            if (quoted) {
                pattern.append(c == '\'' ? "''" : String.valueOf(c));
                continue;
            }
            switch (c) {
            case '\\':
                if (i + 1 < section.length()) {
                    // A backslash makes the next character literal; a quote is doubled because
                    // DecimalFormat reads '' as one quote character.
                    char next = section.charAt(++i);
                    pattern.append(next == '\'' ? "''" : "'" + next + "'");
                }
                break;
            case ',':
                int j = i;
                while (j < section.length() && section.charAt(j) == ',') {
                    j++;
                }
                // A comma run scales only after a digit placeholder and when no placeholder
                // follows it; #,##0,, keeps the first comma as grouping and divides by 1000 twice,
                // so 1234567 prints as 1.
                boolean scaling = hasDigit && (j == section.length() || section.charAt(j) == '.' || "0#".indexOf(section.charAt(j)) < 0);
                if (scaling) {
                    for (int k = i; k < j; k++) {
                        number /= 1000.0;
                    }
                    i = j - 1;
                } else {
                    pattern.append(',');
                }
                break;
            case 'E':
            case 'e':
                // The pattern always gets an upper-case E, and the printed separator comes from
                // the symbols; a following sign is dropped from the pattern and only a plus is
                // remembered, because DecimalFormat prints negative exponents with a minus but
                // positive ones with no sign.
                if (i + 1 < section.length() && "+-0".indexOf(section.charAt(i + 1)) >= 0) {
                    pattern.append('E');
                    if (section.charAt(i + 1) != '0') {
                        plusExponent = section.charAt(i + 1) == '+';
                        i++;
                    }
                } else {
                    pattern.append("'").append(c).append("'");
                }
                break;
            case '0':
            case '#':
                hasDigit = true;
                pattern.append(c);
                break;
            case '.':
            // DecimalFormat handles these itself, multiplying the number by 100 for % and by 1000
            // for per mille.
            case '%':
            case '\u2030':
                pattern.append(c);
                break;
            case '-':
            case '+':
            case ' ':
            case '(':
            case ')':
            case '$':
            case '/':
            case ':':
                // These characters and any letter are quoted so DecimalFormat prints them as
                // literal text.
                pattern.append("'").append(c).append("'");
                break;
            default:
                if (Character.isLetter(c)) {
                    pattern.append("'").append(c).append("'");
                } else {
                    pattern.append(c);
                }
                break;
            }
        }
        if (!hasDigit) {
            // With no digit placeholder the section prints as its literal text alone and the
            // number is not shown; a zero section "Zero" prints Zero for 0.
            return pattern.toString().replace("'", "");
        }
        DecimalFormat df = decimalFormat(pattern.toString(), symbols);
        String text = df.format(number);
        // E+0 writes the sign of a positive exponent too.
        String separator = symbols.getExponentSeparator();
        int e = text.indexOf(separator);
        // The digit check leaves a negative exponent alone, since its minus already follows the
        // separator; 1234 with 0.0E+0 gives 1.2E3 from DecimalFormat and 1.2E+3 here.
        if (plusExponent && e >= 0 && e + separator.length() < text.length()
                && Character.isDigit(text.charAt(e + separator.length()))) {
            text = text.substring(0, e + separator.length()) + "+" + text.substring(e + separator.length());
        }
        return text;
    }

    /**
     * The sections of a custom pattern, split at each ';' outside quotes.
     */
    public static String[] splitSections(String format) {
        java.util.ArrayList<String> parts = new java.util.ArrayList<String>();
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            // Quote characters stay in the section text so formatCustom sees the same literal
            // runs, and a ';' between quotes does not split.
            if (c == '\'' || c == '"') {
                quoted = !quoted;
            } else if (c == '\\' && i + 1 < format.length()) {
                current.append(c).append(format.charAt(++i));
                continue;
            } else if (c == ';' && !quoted) {
                parts.add(current.toString());
                current.setLength(0);
                continue;
            }
            current.append(c);
        }
        // The last part is always added, so a trailing ';' leaves an empty section, which
        // formatCustom treats as absent.
        parts.add(current.toString());
        return parts.toArray(new String[0]);
    }

    public static DecimalFormat decimalFormat(String pattern, DecimalFormatSymbols symbols) {
        DecimalFormat df = new DecimalFormat(pattern, symbols);
        // DecimalFormat rounds HALF_EVEN by default; HALF_UP makes 2.5 with F0 print as 3 rather
        // than 2.
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df;
    }

    /**
     * An integer pattern with the given number of decimals, 2 when precision is not given.
     */
    public static String fixed(String integerPattern, int precision) {
        // A bare F gives the pattern 0.00 and F3 gives 0.000; precision 0 drops the point, so F0
        // rounds to a whole number.
        int decimals = precision < 0 ? 2 : precision;
        return decimals == 0 ? integerPattern : integerPattern + "." + repeat('0', decimals);
    }

    /**
     * count must not be negative, since it also sets the builder's initial capacity; every caller
     * here passes 0 or more.
     */
    public static String repeat(char c, int count) {
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            sb.append(c);
        }
        return sb.toString();
    }
}
