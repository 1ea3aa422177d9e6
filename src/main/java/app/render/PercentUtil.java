package app.render;

import app.core.RegexPattern;
import app.core.FormatUtils;
import app.core.StringUtil;

/**
 * Utilities for working with percentage values.
 *
 * <p>Values are handled as fractions; their stored form is the fraction multiplied by 100000,
 * so 50% is stored as 50000.
 */
public final class PercentUtil {
    /**
     * The regex pattern to identify percent values (ending with %).
     */
    public static RegexPattern PERCENT_PATTERN = new RegexPattern("-?[0-9]+(\\.[0-9]+)?%", 0);

    /**
     * Returns whether a string is a percent value represented with a % sign.
     */
    public static boolean isPercent(String value) {
        // Uses find, not a full match, so text with a percent anywhere in it counts, e.g. "x12%y".
        return StringUtil.hasText(value) && PERCENT_PATTERN.pattern.matcher(value).find();
    }

    /**
     * Formats a fraction either as a percent string or as its stored form.
     *
     * @param value      The fraction to format
     * @param isStorage  True to format as "XX%", false to format the stored number
     * @return The formatted string
     */
    public static String formatPercent(double value, boolean isStorage) {
        // E.g. 0.5 gives "50%" with isStorage true and "50000" with it false.
        if (isStorage)
            return FormatUtils.formatSmart(value * 100.0) + "%";
        else
            return FormatUtils.formatDigits(value * 100000.0, 0);
    }

    /**
     * Converts a fraction to a percent number (0-100 scale).
     *
     * @param value The fraction to convert
     * @return The percent number
     */
    public static double toDisplayScale(double value) {
        // E.g. 0.5 gives 50.
        return value * 1000 / 10.0;
    }

    /**
     * Takes a fraction and returns the stored form, e.g. 0.5 gives 50000.
     */
    public static double toStorageScale(double userValue) {
        return userValue * 100000.0;
    }

    /**
     * Converts a stored value back to a fraction.
     *
     * @param value The stored value to convert
     * @return The fraction
     */
    public static double fromStorageScale(double value) {
        return value / 100000.0;
    }

    /**
     * Parses either a percent string or a stored value into a fraction.
     *
     * @param value        The string value to parse (e.g., "50%")
     * @param defaultValue The default value to return if parsing fails
     * @param flags        Optional; notified when the value uses a % sign
     * @return The parsed fraction, or the default value
     */
    public static double parseWithDefault(String value, double defaultValue, NamespaceContext2 flags) {
        if (isPercent(value)) {
            if (flags != null)
                flags.markPercentSyntax();
            if (!isPercent(value))
                return defaultValue;
            // Strips the final character and scales, e.g. "12.5%" gives 0.125.
            return FormatUtils.parseNumber(value.substring(0, value.length() - 1)) / 100.0;
        }

        // Text without a percent is read as a stored value, e.g. "50000" gives 0.5; NaN means it
        // did not parse.
        double unformatted = FormatUtils.parseNumber(value);
        if (!Double.isNaN(unformatted))
            return unformatted / 100000.0;

        return defaultValue;
    }

    /**
     * Parses a percent value, returning 0 if parsing fails.
     *
     * @param value The string value to parse
     * @param flags Optional; notified when the value uses a % sign
     * @return The parsed fraction, or 0 if parsing fails
     */
    public static double parseOrZero(String value, NamespaceContext2 flags) {
        return parseWithDefault(value, 0, flags);
    }
}
