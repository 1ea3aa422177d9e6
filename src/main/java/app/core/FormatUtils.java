/*
 * Formats and parses numbers and dates. Number formatters live in a per-thread NumberFormatters
 * that methods reach through formatters.get(). Pattern formatting runs in two stages.
 * formatWithLocalePattern rewrites a culture's separator, percent and per-mill symbols into
 * invariant ones. formatWithPattern then quotes stray percent signs, patches leading grouping
 * commas for large values, and hands off to NumberFormatters.formatPattern or CustomNumberFormat.
 * The try-style parsers report failure with Integer.MIN_VALUE, 0 or CalendarSource.EMPTY instead
 * of throwing.
 */
package app.core;

import doc.util.Strings;
import app.util.Helpers;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FormatUtils {
    /**
     * initialValue builds a fresh NumberFormatters the first time a thread calls get(), so no two
     * threads share one instance.
     */
    public static final ThreadLocal<NumberFormatters> formatters = new ThreadLocal<NumberFormatters>() {
        @Override
        public final NumberFormatters initialValue() {
            return new NumberFormatters();
        }
    };

    /**
     * Candidate layouts passed together to CalendarSource.tryParseExact by parseDate.
     */
    public static final String[] dateFormatPatterns = new String[] {
        "yyyy-MM-ddTHH:mm:ss.FFFFFFFzzz",
        "yyyy-MM-ddTHH:mm:ss.FFFFFFFK",
        "yyyy-MM-ddTHH:mm:ss.FFFFFFF",
        "yyyy-MM-ddTHH:mm:ss",
        "yyyy-MM-ddTHH:mm:ss%K",
    };

    /**
     * Fixed cultures that parseDateAnyCulture tries after the default culture, en-US first.
     */
    public static LocaleDateFormats enUsFormats = new LocaleDateFormats(
            CultureProfile.forTag("en-US"));
    public static LocaleDateFormats enNzFormats = new LocaleDateFormats(
            Fonts.getCulture("en-NZ"));

    public static String formatInteger(int num) {
        return formatters.get().integerFormat.format(num);
    }

    public static String formatWithPattern(double value, String pattern, boolean raw,
            boolean plainMode) {
        // A pattern counts as holding a literal percent when it has a % and no already quoted '%'.
        // In plain mode the flag still goes to formatPattern, even when raw skips the quoting.
        boolean literal = pattern.contains("%") && !pattern.contains("'%'");
        // Quoting marks each sign as literal text, so "0.0%" becomes "0.0'%'".
        if (!raw && literal)
            pattern = pattern.replace("%", "'%'");
        // Below 1000 the grouping patch is skipped and the pattern is used as given.
        if (Math.abs(value) >= 1000) {
            // a grouping separator that precedes every digit placeholder gets a '#' in front of it
            StringBuilder data = null;
            boolean groupMode = false;
            // Once the copy exists, its length is read instead, since each insertion makes it one
            // character longer than pattern.
            for (int i = 0;
                    i < (data != null ? data.length() : pattern.length());
                    i++) {
                char c = data != null
                        ? data.charAt(i)
                        : pattern.charAt(i);
                switch (c) {
                case '#':
                case '0':
                case 'x':
                    groupMode = true;
                    break;
                // A ';' starts the next section, so each section gets its own check for a leading
                // comma.
                case ';':
                    groupMode = false;
                    break;
                case ',':
                    if (!groupMode) {
                        if (data == null)
                            data = new StringBuilder(pattern);
                        // The post-increment moves i onto the comma, which the insert shifted to i
                        // + 1, and the loop's own increment then steps past it. For example,
                        // ",0.00" becomes "#,0.00" and the scan resumes after that comma.
                        data.insert(i++, '#');
                        groupMode = true;
                    }
                    break;
                }
            }
            if (data != null)
                pattern = data.toString();
        }
        // Plain mode formats through NumberFormatters with the literal flag; otherwise
        // CustomNumberFormat uses the current culture's locale.
        if (plainMode)
            return NumberFormatters.formatPattern(value, pattern, literal,
                    false);
        else
            return CustomNumberFormat.format(pattern, value,
                    CultureRegistry.current().locale);
    }

    public static String formatWithLocalePattern(double value, String localePattern,
            boolean isRaw, boolean plainMode, boolean overrideMode) {
        // Override mode treats the pattern as already invariant and skips the translation below.
        if (overrideMode)
            return formatWithPattern(value, localePattern, isRaw, plainMode);
        String convertedPattern;
        if (StringUtil.isNotEmpty(localePattern)) {
            DecimalFormatSymbols symbols = LocaleSymbols.getSymbols();
            StringBuffer newPattern = new StringBuffer();
            for (int i = 0; i < localePattern.length(); ++i) {
                char decimalSeparator = symbols.getDecimalSeparator();
                // The decimal test comes first, so a character equal to both separators becomes
                // '.'.
                if (localePattern.charAt(i) == decimalSeparator)
                    newPattern.append ('.');
                else {
                    // The grouping separator comes from the current culture's number format, while
                    // the other three symbols come from LocaleSymbols.getSymbols().
                    char groupingSeparator = LocaleSymbols.getNumberFormat(CultureRegistry.current().locale).getDecimalFormatSymbols().getGroupingSeparator();
                    if (localePattern.charAt(i) == groupingSeparator)
                        newPattern.append (',');
                    else {
                        char percent = symbols.getPercent();
                        if (localePattern.charAt(i) == percent)
                            newPattern.append ('%');
                        else {
                            char perMill = symbols.getPerMill();
                            boolean perMillEqual = localePattern.charAt(i) == perMill;
                            newPattern.append(perMillEqual
                                ? '\u2030'
                                : localePattern.charAt(i));
                        }
                    }
                }
            }
            // An apostrophe preceded by a backslash counts as escaped and is not counted.
            int quoteCount = 0;
            for (int i = 0; i < newPattern.length(); ++i) {
                if (newPattern.charAt(i) == '\''
                        && (i == 0 || newPattern.charAt(i - 1) != '\\'))
                    ++quoteCount;
            }
            // An odd count leaves a quote unbalanced. The first "#'##" run is then read as an
            // apostrophe grouping mark and its apostrophe becomes a comma, so "#'##0" turns into
            // "#,##0".
            if (quoteCount % 2 == 1)
                newPattern.setCharAt(newPattern.indexOf("#'##") + 1, ',');
            convertedPattern = newPattern.toString();
        } else
            convertedPattern = "#.##";
        return formatWithPattern(value, convertedPattern, isRaw,
                plainMode);
    }

    public static String formatDecimal(double num, boolean forPrinting,
            boolean showThousands, int precision, boolean hideNegative) {
        // Precision above 15 is clamped to 15. Zero or negative precision adds no fixed places,
        // since both branches test precision > 0.
        if (precision > 15)
            precision = 15;
        if (forPrinting) {
            DecimalFormat fmt = NumberFormatters.createCurrencyFormat();
            // A positive precision fixes the fraction digits exactly; otherwise at least two are
            // shown.
            if (precision > 0) {
                fmt.setMinimumFractionDigits(precision);
                fmt.setMaximumFractionDigits(precision);
            } else
                fmt.setMinimumFractionDigits(2);
            if (!showThousands)
                fmt.setGroupingUsed(false);
            // The prefix is "(" followed by the currency symbol for the current culture's locale.
            String prefix = Helpers.newStringBuilder("(")
                    .append(fmt.getCurrency().getSymbol(CultureRegistry.current().locale))
                    .toString();
            // Accounting style applies only when hideNegative is set and the number is negative.
            // With symbol $ and precision 2, -5 prints as ($5.00).
            if (hideNegative && num < 0) {
                fmt.setNegativePrefix(prefix);
                fmt.setNegativeSuffix(")");
            }
            return fmt.format(num);
        }
        // Outside printing, the pattern is built by hand: an integer part of "#,##0" or "0", then
        // a decimal point and precision optional places.
        String pattern = showThousands
                ? "#,##0"
                : "0";
        if (precision > 0)
            pattern = Helpers.joinStrings(pattern, ".");
        // The first place is '0' only when the integer part truncates to 0, so values under one
        // keep a fraction digit. With grouping and precision 3, 0.5 builds "#,##0.0##" and 12.5
        // builds "#,##0.###".
        for (int i = 0; i < precision; i++)
            pattern = i == 0 && (int)num == 0
                    ? pattern + "0"
                    : pattern + "#";
        return NumberFormatters.formatPattern(num, pattern, false, hideNegative);
    }

    /**
     * NaN returns "NaN" before any rounding. Other values are rounded to nine places, passed
     * through toPrecision and clean, and formatted by this thread's nine-decimal format.
     */
    public static String formatNineDecimals(double num) {
        if (Double.isNaN(num))
            return "NaN";
        double rounded = MathUtil2.round(num, 9);
        NumberFormatters formatter = formatters.get();
        double adjusted = NumberFormatters.clean(NumberFormatters.toPrecision(rounded, 9));
        return formatter.nineDecimalsFormat.format(adjusted);
    }

    public static String formatTwoDecimals(double num) {
        if (Double.isNaN(num))
            return "NaN";
        double rounded = MathUtil2.round(num, 2);
        NumberFormatters formatter = formatters.get();
        double adjusted = NumberFormatters.clean(NumberFormatters.toPrecision(rounded, 2));
        return formatter.twoDecimalsFormat.format(adjusted);
    }

    public static String formatEnUs(double num) {
        if (Double.isNaN(num))
            return "NaN";
        return formatters.get().standardFormat.format(num);
    }

    /**
     * Tries the round-trip "R" format in the current culture; if that throws
     * NumberFormatException, it formats again with Locale.US.
     */
    public static String formatRoundTrip(double num) {
        if (Double.isNaN(num))
            return "NaN";
        try {
            return CustomNumberFormat.format("R", num,
                    CultureRegistry.current().locale);
        } catch (NumberFormatException e) {
        }
        return CustomNumberFormat.format("R", num, Locale.US);
    }

    public static String formatScientific(double num) {
        if (Double.isNaN(num))
            return "NaN";
        String result = formatters.get().scientificFormat.format(num);
        // Every 'E' in the output becomes 'e', so an exponent rendered as "1.5E3" comes out as
        // "1.5e3".
        return result.replace('E', 'e');
    }

    public static String formatSmart(double num) {
        if (Double.isNaN(num))
            return "NaN";
        NumberFormatters formatter = formatters.get();
        double abs = Math.abs(num);
        DecimalFormat format;
        // Nonzero magnitudes below 0.0001 use the small-number format and skip clean, so 0.00005
        // goes there. Zero and 0.0001 use the regular format.
        if (abs > 0.0 && abs < 0.0001)
            format = formatter.smallNumberFormat;
        else {
            format = formatter.numberFormat;
            num = NumberFormatters.clean(num);
        }
        return format.format(num);
    }

    public static double parseNumber(String text) {
        // Uses this thread's numberFormat; parseDoubleOrZero treats a NaN result from here as
        // zero.
        return NumberFormatters.parse(text, formatters.get().numberFormat);
    }

    public static CalendarSource parseDate(String dateTime) {
        // The one-element array acts as the out parameter; its slot starts null and is returned as
        // it stands.
        CalendarSource[] outDate = new CalendarSource[1];
        CalendarSource.tryParseExact(dateTime, dateFormatPatterns,
                Fonts.getDefaultFormats(), outDate);
        return outDate[0];
    }

    public static String formatFloatNineDecimals(float value) {
        NumberFormatters formatter = formatters.get();
        double adjusted = NumberFormatters.clean(NumberFormatters.toPrecision(value, 9));
        return formatter.floatNineDecimalsFormat.format(adjusted);
    }

    public static String formatFloatEightDecimals(float value) {
        NumberFormatters formatter = formatters.get();
        double adjusted = NumberFormatters.clean(NumberFormatters.toPrecision(value, 8));
        return formatter.floatEightDecimalsFormat.format(adjusted);
    }

    public static char getListSeparatorChar() {
        String sep = CultureProfile.getDefault().options.listSeparator;
        // Returns the first character of the default culture's list separator, or ',' when that
        // separator is empty.
        return StringUtil.isNotEmpty(sep)
            ? sep.charAt(0)
            : ',';
    }

    public static String getAmPmPattern() {
        // Replaces the "tt" designator token, so "h:mm tt" becomes "h:mm am/pm".
        return LocaleDateFormats.createDefault().shortTimePattern
                .replace("tt", "am/pm");
    }

    public static String getDatePattern() {
        return LocaleDateFormats.createDefault().shortDatePattern;
    }

    public static String formatDigits(double value, int precision) {
        if (Double.isNaN(value))
            return "NaN";
        // The range check runs only with assertions enabled; precision then indexes fixedFormats
        // directly.
        assert precision >= 0 && precision <= 9;
        double rounded = MathUtil2.round(value, precision);
        return formatters.get().fixedFormats[precision].format(rounded);
    }

    public static String formatPaddedInt2(int num) {
        return formatters.get().formatInt(num, 2, true);
    }

    public static String formatInt0(int num) {
        return formatters.get().formatInt(num, 0, false);
    }

    public static String formatGroupedInt(int num) {
        return formatters.get().formatInt(num, 0, true);
    }

    public static String formatZeroAsEmpty(int num) {
        // Zero gives an empty string; any other value prints in plain decimal, for example -7 as
        // "-7".
        if (num == 0)
            return "";
        return Integer.toString(num);
    }

    public static String formatPlainInt(int num) {
        return Integer.toString(num);
    }

    public static String formatPlainIntAlt(int num) {
        return Integer.toString(num);
    }

    /**
     * True when s, after surrounding whitespace, is an optional sign followed by one or more ASCII
     * digits whose value fits in an int. "-2147483648" passes, while "2147483648", "+", "" and
     * blank strings do not.
     */
    public static boolean isNumeric(String s) {
        if (s == null)
            return false;
        int first = 0;
        while (first < s.length() && Strings.isWhitespace(s.charAt(first)))
            first++;
        int last = s.length() - 1;
        while (last > first && Strings.isWhitespace(s.charAt(last)))
            last--;
        // Empty or all-whitespace input leaves last below first.
        if (last < first)
            return false;
        char c = s.charAt(first);
        if (c == '-' || c == '+') {
            // A lone sign has no digits after it.
            if (first == last)
                return false;
            first++;
        }
        long number = 0;
        while (first <= last) {
            char digit = s.charAt(first);
            if (digit < '0' || digit > '9')
                return false;
            // Subtracting 48 turns the digit character into its value.
            number = number * 10 + digit - 48;
            // Checking the range after every digit stops the loop before the long can overflow.
            // With '-' the limit is 2147483648 instead of 2147483647.
            if (c == '-') {
                if (-number < Integer.MIN_VALUE)
                    return false;
            } else if (number > Integer.MAX_VALUE)
                return false;
            first++;
        }
        return true;
    }

    public static int parseUnsignedShort(String text) {
        // Parses as a double, truncates toward zero and keeps the low 16 bits, so "70000" gives
        // 4464 and "-1" gives 65535. A NaN parse result gives 0.
        return (int)(long)parseDoubleOrZero(text) & 0xFFFF;
    }

    public static boolean parseBoolean(String text) {
        if (text == null)
            throw new IllegalArgumentException("Cannot parse a string into boolean.");
        // Exact matches are tried first; only then is the text trimmed, stripped of '\0'
        // characters and compared again.
        if (Strings.equal("true", text))
            return true;
        if (Strings.equal("false", text))
            return false;
        text = MessageFormatter.trim(text);
        text = MessageFormatter.trimChar(text, '\0');
        if (Strings.equal("true", text))
            return true;
        if (Strings.equal("false", text))
            return false;
        // Null, and anything that still fails after trimming, throws IllegalArgumentException.
        throw new IllegalArgumentException("Cannot parse a string into boolean.");
    }

    public static int tryParseHex(String hex) {
        // Integer.MIN_VALUE stands for empty input or any exception from parseHex.
        if (!StringUtil.isNotEmpty(hex))
            return Integer.MIN_VALUE;
        try {
            return parseHex(hex);
        }
        catch (Exception e) {
            return Integer.MIN_VALUE;
        }
    }

    public static int parseHex(String hex) {
        int result = 0;
        for (int i = 0; i < hex.length(); i++) {
            char c = hex.charAt(i);
            // Spaces (code 32) are skipped, so "1A 2F" parses as 0x1A2F, which is 6703.
            if (c == 32)
                continue;
            if (!StringUtil.isHexDigit(c))
                throw new IllegalStateException("Invalid hex string.");
            // Each digit shifts the result left four bits; beyond eight digits, the earliest
            // digits are shifted out of the int.
            result = (result << 4) | StringUtil.hexValue(c);
        }
        return result;
    }

    public static long parseLongTrimmed(String text) {
        return Long.parseLong(text.trim());
    }

    public static CalendarSource parseDateCurrent(String text) {
        LocaleDateFormats ci = LocaleDateFormats.createDefault();
        return CalendarSource.parse(text, ci);
    }

    public static CalendarSource parseDateAnyCulture(String text) {
        CalendarSource date = null;
        // Cultures are tried in order: the default, then en-US, then en-NZ. The first result not
        // equal to CalendarSource.EMPTY wins.
        LocaleDateFormats[] cultures = new LocaleDateFormats[] {
            LocaleDateFormats.createDefault(), enUsFormats, enNzFormats,
        };
        for (int i = 0; i < cultures.length; i++) {
            date = CalendarSource.parse(text, cultures[i]);
            if (!CalendarSource.areEqual(date, CalendarSource.EMPTY))
                break;
        }
        // When every culture fails, the EMPTY constant itself is returned.
        if (CalendarSource.areEqual(date, CalendarSource.EMPTY))
            date = CalendarSource.EMPTY;
        return date;
    }

    public static String booleanToString(boolean value) {
        return value
            ? "true"
            : "false";
    }

    public static double parseDoubleOrZero(String text) {
        double value = parseNumber(text);
        if (Double.isNaN(value))
            value = 0;
        return value;
    }

    public static int parseIntTrimmed(String text) {
        return Integer.parseInt(text.trim());
    }

    public static int parseIntPrefix(String text) {
        int result = Integer.MIN_VALUE;
        // Tries ever shorter prefixes, from the full text down to one character, and keeps the
        // first that parses. "42abc" yields 42 after "42abc", "42ab" and "42a" are rejected; an
        // empty string yields Integer.MIN_VALUE.
        for (int i = text.length(); i > 0; i--) {
            result = tryParseInt(text.substring(0, i));
            if (result != Integer.MIN_VALUE)
                break;
        }
        return result;
    }

    public static int tryParseInt(String text) {
        // One leading '+' is dropped. Any exception, including charAt on text that trims to empty,
        // maps to Integer.MIN_VALUE.
        try {
            text = text.trim();
            if (text.charAt(0) == '+')
                text = text.substring(1);
            return Integer.parseInt(text);
        }
        catch (Exception e) {
            return Integer.MIN_VALUE;
        }
    }

    public static double parseAsDouble(String s) {
        // The returned object is discarded; the call only makes sure this thread's
        // NumberFormatters exists before the static parseDouble runs.
        formatters.get();
        return NumberFormatters.parseDouble(s);
    }

    public static int parseIntOrZero(String text) {
        double value = parseDoubleOrZero(text);
        // The double is truncated toward zero through long, so "3.9" gives 3 and "-3.9" gives -3.
        return (int)(long)value;
    }

    public static CalendarSource parseDateNeutral(String s) {
        return CalendarSource.parse(s,
                CultureProfile.getProvider());
    }

    public static String getListSeparator() {
        return LocaleSymbols.getListSeparator();
    }

    public static char getDecimalSeparator() {
        return LocaleSymbols.getDecimalSeparator();
    }

    public static char getGroupingSeparator2() {
        return LocaleSymbols.getGroupingSeparator();
    }

    public static String formatRfc1123(CalendarSource value) {
        StringBuilder sb = new StringBuilder(DateTimeFormatUtil.format2(value,
                "ddd, d MMM yyyy HH':'mm':'ss zzzz",
                LocaleDateFormats.createDefault()));
        // Removes the last ':' in the text. When zzzz renders an offset such as +02:00, that colon
        // is the offset's, giving +0200.
        int index = sb.lastIndexOf(":");
        if (index > 0)
            sb.deleteCharAt(index);
        return sb.toString();
    }

    public static String formatCompactDate(CalendarSource value) {
        // A null date is formatted as CalendarSource.EMPTY rather than rejected; the two methods
        // below do the same.
        if (value == null)
            value = CalendarSource.EMPTY;
        return DateTimeFormatUtil.format2(value,
                "yyyyMMddHHmmssZ", CultureProfile.getProvider());
    }

    public static String formatIsoDateTime(CalendarSource value) {
        if (value == null)
            value = CalendarSource.EMPTY;
        return DateTimeFormatUtil.format2(value,
                "yyyy-MM-ddTHH:mm:ss", CultureProfile.getProvider());
    }

    public static String formatIsoDateTimeZone(CalendarSource value) {
        if (value == null)
            value = CalendarSource.EMPTY;
        return DateTimeFormatUtil.format2(value,
                "yyyy-MM-ddTHH:mm:ssZ", CultureProfile.getProvider());
    }

    public static LocaleDateFormats resolveCulture(CultureProfile culture) {
        // A null culture falls back to the default formats.
        return culture != null
            ? culture.getOrCreateProvider()
            : LocaleDateFormats.createDefault();
    }

    public static String formatPaddedInt8(int num) {
        return formatters.get().formatInt(num, 8, true);
    }

    public static String formatPaddedInt4(int num) {
        return formatters.get().formatInt(num, 4, true);
    }

    public static String formatPaddedInt2Ungrouped(int num) {
        return formatters.get().formatInt(num, 2, false);
    }
}
