package app.render;

/**
 * Converts the style pane sort method between the order the document model uses (0 name,
 * 1 priority, 2 default, 3 font, 4 based on, 5 type) and the code a binary document stores (0 name,
 * 1 default, 2 font, 3 based on, 4 type, 5 priority).
 */
public final class ParagraphSettingsHelper {
    public static final int[] STORED_CODES = {0, 5, 1, 2, 3, 4};

    /**
     * An unknown method is stored as the default sort.
     */
    public static int encode(int method) {
        return method >= 0 && method < STORED_CODES.length ? STORED_CODES[method] : 1;
    }

    /**
     * An unknown code reads as the default sort.
     */
    public static int decode(int code) {
        for (int method = 0; method < STORED_CODES.length; method++) {
            if (STORED_CODES[method] == code) {
                return method;
            }
        }
        return 2;
    }
}
