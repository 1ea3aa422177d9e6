package app.core;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * The number symbols of the current culture: its decimal and group separators and the size of
 * its digit groups.
 */
public final class NumberSymbols {

    /**
     * The number format of locale.
     */
    public static DecimalFormat formatFor(Locale locale) {
        NumberFormat format = NumberFormat.getNumberInstance(locale);
        return format instanceof DecimalFormat ? (DecimalFormat) format : (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
    }

    private static DecimalFormat current() {
        return formatFor(CultureRegistry.current().locale);
    }

    public static char decimalSeparatorChar() {
        return current().getDecimalFormatSymbols().getDecimalSeparator();
    }

    public static String groupSeparatorText() {
        return String.valueOf(current().getDecimalFormatSymbols().getGroupingSeparator());
    }

    /**
     * Digits in a group, 0 when the culture does not group.
     */
    public static int groupSize() {
        DecimalFormat format = current();
        return format.isGroupingUsed() ? format.getGroupingSize() : 0;
    }
}
