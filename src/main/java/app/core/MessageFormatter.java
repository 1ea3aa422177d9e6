package app.core;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.Collator;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * String helpers that behave as the .NET String members they stand for: format with "{0}" items,
 * ordinal equality, Trim, Remove, Insert, Split and IndexOfAny. The files call several of them
 * under more than one name. Some callers keep only the check of a removed assertion, so the
 * checks here report and never throw.
 */
public final class MessageFormatter {

    /** Font folder used when java.home is unset: empty, as the other unset entries are. */
    public static final String fallbackFontDir = "";

    private static final Logger LOG = Logger.getLogger(MessageFormatter.class.getName());

    private static final Collator COLLATOR = Collator.getInstance(Locale.ROOT);

    private MessageFormatter() {
    }

    // ---- composite formatting ----

    /**
     * Replaces each format item {index[,alignment][:format]} with the argument at that index, as
     * String.Format does: "{{" and "}}" stand for single braces, a negative alignment pads on the
     * right, and numbers take the standard formats D, X, N, F, E, P, G and R or a custom pattern
     * such as "0.00". For example, ("0x{0:X4} {1,3}", 255, "a") gives "0x00FF   a". A bad item or
     * an index past the arguments throws IllegalArgumentException.
     */
    public static String format(String format, Object... args) {
        if (format == null) {
            throw new IllegalArgumentException("Value cannot be null.\r\nParameter name: format");
        }
        if (args == null) {
            args = new Object[0];
        }
        StringBuilder sb = new StringBuilder(format.length() + 16 * args.length);
        int length = format.length();
        int i = 0;
        while (i < length) {
            char c = format.charAt(i++);
            if (c == '}') {
                if (i < length && format.charAt(i) == '}') {
                    i++;
                    sb.append('}');
                    continue;
                }
                throw badFormat(format);
            }
            if (c != '{') {
                sb.append(c);
                continue;
            }
            if (i < length && format.charAt(i) == '{') {
                i++;
                sb.append('{');
                continue;
            }
            int index = 0;
            int digits = 0;
            while (i < length && format.charAt(i) >= '0' && format.charAt(i) <= '9') {
                index = index * 10 + (format.charAt(i++) - '0');
                digits++;
            }
            if (digits == 0) {
                throw badFormat(format);
            }
            while (i < length && format.charAt(i) == ' ') {
                i++;
            }
            int width = 0;
            boolean leftAlign = false;
            if (i < length && format.charAt(i) == ',') {
                i++;
                while (i < length && format.charAt(i) == ' ') {
                    i++;
                }
                if (i < length && format.charAt(i) == '-') {
                    leftAlign = true;
                    i++;
                }
                digits = 0;
                while (i < length && format.charAt(i) >= '0' && format.charAt(i) <= '9') {
                    width = width * 10 + (format.charAt(i++) - '0');
                    digits++;
                }
                if (digits == 0) {
                    throw badFormat(format);
                }
                while (i < length && format.charAt(i) == ' ') {
                    i++;
                }
            }
            String spec = null;
            if (i < length && format.charAt(i) == ':') {
                i++;
                StringBuilder specBuilder = new StringBuilder();
                while (true) {
                    if (i >= length) {
                        throw badFormat(format);
                    }
                    char s = format.charAt(i);
                    if (s == '}' || s == '{') {
                        // Doubled braces inside the format string stand for one brace.
                        if (i + 1 < length && format.charAt(i + 1) == s) {
                            specBuilder.append(s);
                            i += 2;
                            continue;
                        }
                        if (s == '{') {
                            throw badFormat(format);
                        }
                        break;
                    }
                    specBuilder.append(s);
                    i++;
                }
                spec = specBuilder.toString();
            }
            if (i >= length || format.charAt(i) != '}') {
                throw badFormat(format);
            }
            i++;
            if (index >= args.length) {
                throw new IllegalArgumentException(
                        "Index (zero based) must be greater than or equal to zero and less than the size of the argument list.");
            }
            String text = formatValue(args[index], spec);
            int pad = width - text.length();
            if (pad > 0 && !leftAlign) {
                appendRepeated(sb, ' ', pad);
            }
            sb.append(text);
            if (pad > 0 && leftAlign) {
                appendRepeated(sb, ' ', pad);
            }
        }
        return sb.toString();
    }

    public static String fmt(String format, Object... args) {
        return format(format, args);
    }

    public static String formatPattern(String format, Object... args) {
        return format(format, args);
    }

    public static String formatLetter(String format, Object... args) {
        return format(format, args);
    }

    private static IllegalArgumentException badFormat(String format) {
        return new IllegalArgumentException("Input string was not in a correct format: " + format);
    }

    private static void appendRepeated(StringBuilder sb, char c, int count) {
        for (int i = 0; i < count; i++) {
            sb.append(c);
        }
    }

    /**
     * Formats one argument as a format item does. Null gives "", booleans give "True" or
     * "False", and a format string applies only to numbers.
     */
    static String formatValue(Object arg, String spec) {
        if (arg == null) {
            return "";
        }
        if (arg instanceof Boolean) {
            return ((Boolean) arg).booleanValue() ? "True" : "False";
        }
        if (arg instanceof Integer || arg instanceof Long || arg instanceof Short || arg instanceof Byte) {
            int bits = arg instanceof Long ? 64 : arg instanceof Integer ? 32 : arg instanceof Short ? 16 : 8;
            return formatInteger(((Number) arg).longValue(), bits, spec);
        }
        if (arg instanceof BigInteger) {
            BigInteger big = (BigInteger) arg;
            if (big.bitLength() < 64) {
                return formatInteger(big.longValue(), 64, spec);
            }
            return formatDecimal(new BigDecimal(big), spec);
        }
        if (arg instanceof Double || arg instanceof Float) {
            return formatReal(((Number) arg).doubleValue(), arg instanceof Float, spec);
        }
        if (arg instanceof BigDecimal) {
            return formatDecimal((BigDecimal) arg, spec);
        }
        return arg.toString();
    }

    private static String formatInteger(long value, int bits, String spec) {
        if (spec == null || spec.length() == 0) {
            return Long.toString(value);
        }
        char kind = spec.charAt(0);
        int precision = parsePrecision(spec);
        switch (kind) {
            case 'D':
            case 'd': {
                if (precision == -2) {
                    break;
                }
                String digitsText = value < 0 ? Long.toString(value).substring(1) : Long.toString(value);
                StringBuilder sb = new StringBuilder();
                if (value < 0) {
                    sb.append('-');
                }
                appendRepeated(sb, '0', precision - digitsText.length());
                return sb.append(digitsText).toString();
            }
            case 'X':
            case 'x': {
                if (precision == -2) {
                    break;
                }
                // Negative values print their two's complement in the width of their type.
                long masked = bits == 64 ? value : value & ((1L << bits) - 1);
                String hex = Long.toHexString(masked);
                hex = kind == 'X' ? hex.toUpperCase(Locale.ROOT) : hex;
                StringBuilder sb = new StringBuilder();
                appendRepeated(sb, '0', precision - hex.length());
                return sb.append(hex).toString();
            }
            case 'G':
            case 'g':
            case 'R':
            case 'r':
                if (precision == -2) {
                    break;
                }
                if (precision <= 0 || Long.toString(Math.abs(value)).length() <= precision) {
                    return Long.toString(value);
                }
                return formatDecimal(BigDecimal.valueOf(value), spec);
            default:
                break;
        }
        return formatDecimal(BigDecimal.valueOf(value), spec);
    }

    private static String formatReal(double value, boolean single, String spec) {
        if (Double.isNaN(value)) {
            return "NaN";
        }
        if (Double.isInfinite(value)) {
            return value > 0 ? "Infinity" : "-Infinity";
        }
        if (spec == null || spec.length() == 0) {
            return shortestReal(value, single);
        }
        char kind = spec.charAt(0);
        if ((kind == 'G' || kind == 'g' || kind == 'R' || kind == 'r') && parsePrecision(spec) <= 0) {
            String text = shortestReal(value, single);
            return kind == 'g' ? text.replace('E', 'e') : text;
        }
        // The exact binary value is rounded, as .NET Core does.
        return formatDecimal(new BigDecimal(value), spec);
    }

    /**
     * The shortest text that reads back as the same value. It is fixed-point for exponents from
     * -4 up to 14 (6 for floats) and scientific otherwise, as in "1E+15" and "1.5E-05".
     */
    private static String shortestReal(double value, boolean single) {
        if (value == 0) {
            return 1 / value < 0 ? "-0" : "0";
        }
        String text = single ? Float.toString((float) value) : Double.toString(value);
        BigDecimal decimal = new BigDecimal(text).stripTrailingZeros();
        return generalText(decimal, single ? 7 : 15, 'E');
    }

    private static String generalText(BigDecimal decimal, int limit, char e) {
        if (decimal.signum() == 0) {
            return "0";
        }
        int exponent = decimal.precision() - decimal.scale() - 1;
        if (exponent > -5 && exponent < limit) {
            return decimal.toPlainString();
        }
        String digits = decimal.unscaledValue().abs().toString();
        StringBuilder sb = new StringBuilder();
        if (decimal.signum() < 0) {
            sb.append('-');
        }
        sb.append(digits.charAt(0));
        if (digits.length() > 1) {
            sb.append('.').append(digits, 1, digits.length());
        }
        sb.append(e).append(exponent < 0 ? '-' : '+');
        int abs = Math.abs(exponent);
        if (abs < 10) {
            sb.append('0');
        }
        return sb.append(abs).toString();
    }

    /** -1 when the standard format has no precision, -2 when the text is not a standard format. */
    private static int parsePrecision(String spec) {
        if (spec.length() == 1) {
            return -1;
        }
        if (spec.length() > 3 || !Character.isLetter(spec.charAt(0))) {
            return -2;
        }
        int precision = 0;
        for (int i = 1; i < spec.length(); i++) {
            char c = spec.charAt(i);
            if (c < '0' || c > '9') {
                return -2;
            }
            precision = precision * 10 + (c - '0');
        }
        return precision;
    }

    private static String formatDecimal(BigDecimal value, String spec) {
        if (spec == null || spec.length() == 0) {
            return value.stripTrailingZeros().toPlainString();
        }
        int precision = parsePrecision(spec);
        if (precision == -2) {
            return formatCustom(value, spec);
        }
        char kind = spec.charAt(0);
        switch (Character.toUpperCase(kind)) {
            case 'D':
                if (value.scale() <= 0 || value.stripTrailingZeros().scale() <= 0) {
                    return formatInteger(value.longValue(), 64, spec);
                }
                break;
            case 'F':
                return value.setScale(precision < 0 ? 2 : precision, RoundingMode.HALF_UP).toPlainString();
            case 'N':
                return grouped(value.setScale(precision < 0 ? 2 : precision, RoundingMode.HALF_UP));
            case 'P':
                return grouped(value.movePointRight(2).setScale(precision < 0 ? 2 : precision, RoundingMode.HALF_UP)) + " %";
            case 'C':
                return "\u00a4" + grouped(value.setScale(precision < 0 ? 2 : precision, RoundingMode.HALF_UP));
            case 'E': {
                int digits = precision < 0 ? 6 : precision;
                BigDecimal rounded = value.round(new java.math.MathContext(digits + 1, RoundingMode.HALF_UP));
                if (rounded.signum() == 0) {
                    StringBuilder zero = new StringBuilder("0");
                    if (digits > 0) {
                        zero.append('.');
                        appendRepeated(zero, '0', digits);
                    }
                    return zero.append(kind).append("+000").toString();
                }
                int exponent = rounded.precision() - rounded.scale() - 1;
                String mantissa = rounded.movePointLeft(exponent).setScale(digits, RoundingMode.HALF_UP).toPlainString();
                StringBuilder sb = new StringBuilder(mantissa).append(kind).append(exponent < 0 ? '-' : '+');
                String exp = Integer.toString(Math.abs(exponent));
                appendRepeated(sb, '0', 3 - exp.length());
                return sb.append(exp).toString();
            }
            case 'G':
            case 'R': {
                BigDecimal rounded = precision > 0
                        ? value.round(new java.math.MathContext(precision, RoundingMode.HALF_UP)) : value;
                return generalText(rounded.stripTrailingZeros(), precision > 0 ? precision : 15,
                        kind == 'g' || kind == 'r' ? 'e' : 'E');
            }
            case 'X':
                return formatInteger(value.longValue(), 64, spec);
            default:
                break;
        }
        return formatCustom(value, spec);
    }

    private static String grouped(BigDecimal value) {
        String plain = value.abs().toPlainString();
        int dot = plain.indexOf('.');
        String whole = dot < 0 ? plain : plain.substring(0, dot);
        StringBuilder sb = new StringBuilder();
        if (value.signum() < 0) {
            sb.append('-');
        }
        for (int i = 0; i < whole.length(); i++) {
            if (i > 0 && (whole.length() - i) % 3 == 0) {
                sb.append(',');
            }
            sb.append(whole.charAt(i));
        }
        if (dot >= 0) {
            sb.append(plain, dot, plain.length());
        }
        return sb.toString();
    }

    /**
     * A custom pattern such as "0.00" or "#,##0" goes through DecimalFormat with invariant symbols
     * and rounding away from zero. A pattern that DecimalFormat can't read is written as is, as
     * .NET writes unknown pattern characters.
     */
    private static String formatCustom(BigDecimal value, String spec) {
        try {
            DecimalFormat decimalFormat = new DecimalFormat(spec, DecimalFormatSymbols.getInstance(Locale.ROOT));
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            return decimalFormat.format(value);
        } catch (IllegalArgumentException e) {
            return spec;
        }
    }

    // ---- logging ----

    /** Logs the formatted message as a warning; a message that doesn't format is logged as is. */
    public static void warn(String format, Object... args) {
        LOG.warning(formatForLog(format, args));
    }

    public static void report(String format, Object... args) {
        LOG.warning(formatForLog(format, args));
    }

    /** Logs the formatted message at the fine (debug) level. */
    public static void log(String format, Object... args) {
        if (LOG.isLoggable(Level.FINE)) {
            LOG.fine(formatForLog(format, args));
        }
    }

    /** Logs the values, comma separated, as a warning. */
    public static void logWarning(Object... values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(formatValue(values[i], null));
        }
        LOG.warning(sb.toString());
    }

    private static String formatForLog(String format, Object... args) {
        try {
            return format(format, args);
        } catch (IllegalArgumentException e) {
            StringBuilder sb = new StringBuilder(String.valueOf(format));
            for (Object arg : args == null ? new Object[0] : args) {
                sb.append(' ').append(formatValue(arg, null));
            }
            return sb.toString();
        }
    }

    // ---- equality and comparison ----

    /** Ordinal equality, as the .NET == operator on strings: two nulls are equal. */
    public static boolean areEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEqual(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean equal(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean equals(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean equalsText(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean equalsSafe(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean equalsNullSafe(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean equalStrings(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean safeEquals(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean stringEquals(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean isSame(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean same(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean sameText(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean isSameText(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean sameValue(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean sameKey(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean sameName(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean isSameName(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean isSameFamily(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean isDefaultFont(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean namesEqual(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean matches(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean matchesName(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean matchesText(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean matchesNamespace(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean isMatch(String a, String b) {
        return areEqual(a, b);
    }

    public static boolean objectsEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Null counts as "", so null equals "". */
    public static boolean equalsOrEmpty(String a, String b) {
        return areEqual(a == null ? "" : a, b == null ? "" : b);
    }

    public static boolean matchesIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * Names in a selector list match with '*' for any run of characters and '?' for one
     * character, ignoring case; a name without either must be equal apart from case.
     */
    public static boolean matchesPattern(String text, String pattern) {
        if (text == null || pattern == null) {
            return text == pattern;
        }
        return globMatches(text.toLowerCase(Locale.ROOT), 0, pattern.toLowerCase(Locale.ROOT), 0);
    }

    private static boolean globMatches(String text, int t, String pattern, int p) {
        while (p < pattern.length()) {
            char c = pattern.charAt(p);
            if (c == '*') {
                for (int k = t; k <= text.length(); k++) {
                    if (globMatches(text, k, pattern, p + 1)) {
                        return true;
                    }
                }
                return false;
            }
            if (t >= text.length() || (c != '?' && c != text.charAt(t))) {
                return false;
            }
            t++;
            p++;
        }
        return t == text.length();
    }

    // Checks whose callers keep only the test: each reports and none throws.

    public static boolean assertEqual(String actual, String expected) {
        return areEqual(actual, expected);
    }

    public static boolean expectEqual(String actual, String expected) {
        return areEqual(actual, expected);
    }

    public static boolean expectTag(String actual, String expected) {
        return areEqual(actual, expected);
    }

    public static boolean checkEqual(String actual, String expected) {
        return areEqual(actual, expected);
    }

    public static boolean checkEquals(String actual, String expected) {
        return areEqual(actual, expected);
    }

    public static boolean check(String actual, String expected) {
        return areEqual(actual, expected);
    }

    public static boolean validate(String actual, String expected) {
        return areEqual(actual, expected);
    }

    public static boolean validatePattern(String actual, String expected) {
        return areEqual(actual, expected);
    }

    /** Reports whether the text is neither null nor empty. */
    public static boolean check(String text) {
        return !isNullOrEmpty(text);
    }

    public static boolean validate(String text) {
        return !isNullOrEmpty(text);
    }

    /** Returns the condition reached for the identifier. */
    public static boolean verify(String identifier, boolean condition) {
        return condition;
    }

    /** Reports whether the node to be closed is there for the tag. */
    public static boolean writeTag(Object node, String tagName) {
        return node != null && !isNullOrEmpty(tagName);
    }

    /** A CSS identifier: an optional '-', then a letter or '_', then letters, digits, '-' or '_'. */
    public static boolean isIdentifier(String text) {
        if (isNullOrEmpty(text)) {
            return false;
        }
        int start = text.charAt(0) == '-' ? 1 : 0;
        if (start >= text.length()) {
            return false;
        }
        char first = text.charAt(start);
        if (!Character.isLetter(first) && first != '_') {
            return false;
        }
        for (int i = start + 1; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '-' && c != '_') {
                return false;
            }
        }
        return true;
    }

    /**
     * Culture-aware comparison, as String.Compare: null sorts first, then letters compare apart
     * from case before case decides, so "a" < "B" < "b".
     */
    public static int compare(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return COLLATOR.compare(a, b);
    }

    /**
     * Compares length chars of a from indexA with the start of b, as String.Compare(a, indexA, b,
     * 0, length, ignoreCase). A side shorter than length compares only what it has.
     */
    public static int compareRegion(String a, int indexA, String b, int length, boolean ignoreCase) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        String left = a.substring(indexA, Math.min(a.length(), indexA + length));
        String right = b.substring(0, Math.min(b.length(), length));
        return ignoreCase ? left.compareToIgnoreCase(right) : left.compareTo(right);
    }

    // ---- emptiness ----

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(String text) {
        return isNullOrEmpty(text);
    }

    public static boolean isEmptyText(String text) {
        return isNullOrEmpty(text);
    }

    /** True for null, empty or white space only text, as String.IsNullOrWhiteSpace. */
    public static boolean isBlank(String text) {
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                if (!isWhiteSpace(text.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /** White space as Char.IsWhiteSpace, which also counts no-break spaces. */
    public static boolean isWhiteSpace(int c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c) || c == '\u0085';
    }

    // ---- case ----

    public static String toLower(String text) {
        return text.toLowerCase(Locale.ROOT);
    }

    public static String toLowerCase(String text) {
        return toLower(text);
    }

    public static String lowerCase(String text) {
        return toLower(text);
    }

    /** Trimmed and lower-cased, so " Center " gives "center"; null gives "". */
    public static String normalize(String text) {
        return text == null ? "" : toLower(trim(text));
    }

    public static String normalizeKey(String text) {
        return normalize(text);
    }

    public static String normalizeName(String text) {
        return normalize(text);
    }

    public static String toPattern(String text) {
        return normalize(text);
    }

    public static String lowerTrimmed(String text) {
        return normalize(text);
    }

    // ---- trimming ----

    /** Removes leading and trailing white space, as String.Trim(). */
    public static String trim(String text) {
        int start = 0;
        int end = text.length();
        while (start < end && isWhiteSpace(text.charAt(start))) {
            start++;
        }
        while (end > start && isWhiteSpace(text.charAt(end - 1))) {
            end--;
        }
        return text.substring(start, end);
    }

    public static String trimValue(String text) {
        return trim(text);
    }

    /** Trimmed with its case kept, for text and names; null gives "". */
    public static String normalizeText(String text) {
        return text == null ? "" : trim(text);
    }

    public static String sanitize(String text) {
        return trim(text);
    }

    public static String toPlainText(String text) {
        return trim(text);
    }

    public static String trimStart(String text) {
        int start = 0;
        while (start < text.length() && isWhiteSpace(text.charAt(start))) {
            start++;
        }
        return text.substring(start);
    }

    public static String trimEnd(String text) {
        int end = text.length();
        while (end > 0 && isWhiteSpace(text.charAt(end - 1))) {
            end--;
        }
        return text.substring(0, end);
    }

    /** Removes the given chars from both ends, as String.Trim(char[]). */
    public static String trimChars(String text, char... chars) {
        return trimEnd(trimStart(text, chars), chars);
    }

    public static String trim(String text, char c) {
        return trimChars(text, c);
    }

    public static String trimChar(String text, char c) {
        return trimChars(text, c);
    }

    public static String trimToken(String text, char c) {
        return trimChars(text, c);
    }

    public static String stripChar(String text, char c) {
        return trimChars(text, c);
    }

    public static String stripChars(String text, char[] chars) {
        return trimChars(text, chars);
    }

    public static String replaceSpaces(String text, char c) {
        return trimChars(text, c);
    }

    /** The text without the quote char around it, as Trim('"') gives for "\"a.doc\"". */
    public static String quote(String text, char c) {
        return trimChars(text, c);
    }

    /** Removes the given chars from the start, as String.TrimStart(char[]). */
    public static String trimStart(String text, char... chars) {
        int start = 0;
        while (start < text.length() && contains(chars, text.charAt(start))) {
            start++;
        }
        return text.substring(start);
    }

    public static String trimPrefix(String text, char c) {
        return trimStart(text, c);
    }

    public static String stripPrefix(String text, char c) {
        return trimStart(text, c);
    }

    /** ", 1, 2" with ", " gives "1, 2". */
    public static String removeChars(String text, char[] chars) {
        return trimStart(text, chars);
    }

    /** The CSS class prefix without a leading '.'. */
    public static String withSeparator(String text, char c) {
        return trimStart(text, c);
    }

    /** The path without leading separators, so "/a/b.png" with '/' gives "a/b.png". */
    public static String lastSegment(String text, char... separators) {
        return trimStart(text, separators);
    }

    /** Removes the given chars from the end, as String.TrimEnd(char[]). */
    public static String trimEnd(String text, char... chars) {
        int end = text.length();
        while (end > 0 && contains(chars, text.charAt(end - 1))) {
            end--;
        }
        return text.substring(0, end);
    }

    public static String trimTrailing(String text, char c) {
        return trimEnd(text, c);
    }

    public static String stripTrailing(String text, char c) {
        return trimEnd(text, c);
    }

    /** "ab  " with ' ' gives "ab": the caller counts the trailing run from the difference. */
    public static String trailingRun(String text, char c) {
        return trimEnd(text, c);
    }

    /** Trimmed, then one pair of parentheses around the whole text is dropped. */
    public static String stripParens(String text) {
        String trimmed = trim(text);
        if (trimmed.length() >= 2 && trimmed.charAt(0) == '(' && trimmed.charAt(trimmed.length() - 1) == ')') {
            return trim(trimmed.substring(1, trimmed.length() - 1));
        }
        return trimmed;
    }

    private static boolean contains(char[] chars, char c) {
        for (char candidate : chars) {
            if (candidate == c) {
                return true;
            }
        }
        return false;
    }

    // ---- substrings, Remove and Insert ----

    /** length chars from start, as String.Substring(start, length). */
    public static String substring(String text, int start, int length) {
        return text.substring(start, start + length);
    }

    /** Everything from index on is removed, as String.Remove(index). */
    public static String cutAt(String text, int index) {
        return text.substring(0, index);
    }

    public static String truncateAt(String text, int index) {
        return cutAt(text, index);
    }

    public static String suffix(String text, int index) {
        return cutAt(text, index);
    }

    /** count chars from start are removed, as String.Remove(start, count). */
    public static String remove(String text, int start, int count) {
        return text.substring(0, start) + text.substring(start + count);
    }

    public static String cutRange(String text, int start, int count) {
        return remove(text, start, count);
    }

    public static String removeRange(String text, int start, int count) {
        return remove(text, start, count);
    }

    public static String removeChars(String text, int start, int count) {
        return remove(text, start, count);
    }

    public static String sliceChars(String text, int start, int count) {
        return remove(text, start, count);
    }

    /** value goes in before index, as String.Insert. */
    public static String insert(String text, int index, String value) {
        return text.substring(0, index) + value + text.substring(index);
    }

    public static String replaceAt(String text, int index, String value) {
        return insert(text, index, value);
    }

    /** At most maxLength chars. */
    public static String truncate(String text, int maxLength) {
        return text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    /** The text before the first c, or all of it. */
    public static String substringBefore(String text, char c) {
        int index = text.indexOf(c);
        return index < 0 ? text : text.substring(0, index);
    }

    /** The text after the last c, or all of it. */
    public static String afterLast(String text, char c) {
        return text.substring(text.lastIndexOf(c) + 1);
    }

    // ---- concatenation and repetition ----

    /** As String.Concat: null parts count as "". */
    public static String concat(Object a, Object b) {
        return formatValue(a, null) + formatValue(b, null);
    }

    public static String concat(Object a, Object b, Object c) {
        return formatValue(a, null) + formatValue(b, null) + formatValue(c, null);
    }

    public static String append(String text, char c) {
        return concat(text, c);
    }

    /** The text with the paragraph end added, as a REF result keeps it. */
    public static String fitText(String text, String end) {
        return concat(text, end);
    }

    public static String joinWithSeparator(String a, String separator, String b) {
        return concat(concat(a, separator), b);
    }

    public static String join(String a, String b) {
        return concat(a, b);
    }

    /** The parts with the separator between them, as String.Join; null parts count as "". */
    public static String join(String separator, String[] parts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0 && separator != null) {
                sb.append(separator);
            }
            if (parts[i] != null) {
                sb.append(parts[i]);
            }
        }
        return sb.toString();
    }

    /** count copies of c, as new String(c, count). */
    public static String repeat(char c, int count) {
        StringBuilder sb = new StringBuilder(Math.max(count, 0));
        appendRepeated(sb, c, count);
        return sb.toString();
    }

    public static String repeatChar(char c, int count) {
        return repeat(c, count);
    }

    public static String formatChar(char c, int count) {
        return repeat(c, count);
    }

    // ---- searching ----

    public static boolean contains(String text, String value) {
        return text.contains(value);
    }

    /** The index of value within the first count chars, or -1. */
    public static int indexOf(String text, String value, int count) {
        return text.substring(0, count).indexOf(value);
    }

    public static int indexOfAny(String text, char[] chars) {
        return indexOfAny(text, chars, 0, text.length());
    }

    public static int indexOfAny(String text, char[] chars, int start) {
        return indexOfAny(text, chars, start, text.length() - start);
    }

    /** The first index from start, within count chars, of any of the chars, or -1. */
    public static int indexOfAny(String text, char[] chars, int start, int count) {
        int end = start + count;
        for (int i = start; i < end; i++) {
            if (contains(chars, text.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    public static int lastIndexOfAny(String text, char[] chars) {
        for (int i = text.length() - 1; i >= 0; i--) {
            if (contains(chars, text.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    // ---- splitting ----

    /**
     * Splits at each separator, as String.Split: empty entries stay, so "a,,b" gives "a", "",
     * "b". No separators (null or empty) split at white space.
     */
    public static String[] split(String text, char[] separators) {
        return split(text, separators, Integer.MAX_VALUE, 0);
    }

    public static String[] split(String text, char separator) {
        return split(text, new char[] { separator });
    }

    public static String[] splitChar(String text, char separator) {
        return split(text, separator);
    }

    public static String[] splitAny(String text, char[] separators) {
        return split(text, separators);
    }

    public static String[] splitAt(String text, char[] separators) {
        return split(text, separators);
    }

    public static String[] splitByChars(String text, char[] separators) {
        return split(text, separators);
    }

    /**
     * As String.Split(separators, count, options): at most count parts, the last holding the rest
     * of the text. Option bit 1 drops empty parts and bit 2 trims each part first.
     */
    public static String[] split(String text, char[] separators, int count, int options) {
        ArrayList<String> parts = new ArrayList<String>();
        if (count <= 0) {
            return new String[0];
        }
        int start = 0;
        for (int i = 0; i < text.length() && parts.size() < count - 1; i++) {
            char c = text.charAt(i);
            boolean hit = separators == null || separators.length == 0 ? isWhiteSpace(c) : contains(separators, c);
            if (hit) {
                addPart(parts, text.substring(start, i), options);
                start = i + 1;
            }
        }
        addPart(parts, text.substring(start), options);
        return parts.toArray(new String[0]);
    }

    /** As String.Split(string[] separators, options); at each place the first separator that fits wins. */
    public static String[] split(String text, String[] separators, int options) {
        ArrayList<String> parts = new ArrayList<String>();
        int start = 0;
        int i = 0;
        while (i < text.length()) {
            int matched = 0;
            for (String separator : separators) {
                if (separator != null && separator.length() > 0 && text.startsWith(separator, i)) {
                    matched = separator.length();
                    break;
                }
            }
            if (matched > 0) {
                addPart(parts, text.substring(start, i), options);
                i += matched;
                start = i;
            } else {
                i++;
            }
        }
        addPart(parts, text.substring(start), options);
        return parts.toArray(new String[0]);
    }

    private static void addPart(ArrayList<String> parts, String part, int options) {
        if ((options & 2) != 0) {
            part = trim(part);
        }
        if ((options & 1) == 0 || part.length() != 0) {
            parts.add(part);
        }
    }

    // ---- encoding ----

    /** Drops the chars that XML 1.0 can't hold, so the value can be saved as document XML. */
    public static String encodeValue(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 0x20 && c != 0xFFFE && c != 0xFFFF || c == '\t' || c == '\n' || c == '\r') {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
