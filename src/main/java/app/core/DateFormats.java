package app.core;

/**
 * The date patterns of the current thread's culture.
 */
public final class DateFormats {
    private DateFormats() {
    }

    /**
     * The month-day pattern, which dates take when no format is given.
     */
    public static String getDefaultPattern() {
        return Fonts.getDefaultFormats().monthDayPattern;
    }
}
