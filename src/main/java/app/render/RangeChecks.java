package app.render;

/**
 * Checks that a span's layout range is present before it is read.
 */
public final class RangeChecks {
    public static final String DEFAULT = "The span has no layout range.";

    public static void validate(Object range, String message) {
        if (range == null) {
            throw new IllegalStateException(message);
        }
    }
}
