package app.core;

/**
 * The date patterns of the current thread's culture.
 */
public final class DateFormats {
    private DateFormats() {
    }

    /**
     * The short date pattern, which dates take when no format is given.
     */
    public static String getDefaultPattern() {
        return Fonts.getDefaultFormats().shortDatePattern;
    }
}
