package app.render;

/**
 * Element style code.
 */
public final class StyleCode {
    /**
     * Four codes share type 18 and differ only in variant. STYLE_NONE alone uses type 17 with
     * variant 0.
     */
    public static StyleCode STYLE_FULL = new StyleCode(18, 4);
    public static StyleCode STYLE_HALF = new StyleCode(18, 6);
    public static StyleCode STYLE_THIN = new StyleCode(18, 7);
    public static StyleCode STYLE_MID = new StyleCode(18, 5);
    public static StyleCode STYLE_NONE = new StyleCode(17, 0);
    /**
     * The style type code.
     */
    public int code;

    /**
     * The style variant code.
     */
    public int variant;

    /**
     * Build a StyleCode wrapper
     * @param code  The style type code.
     * @param variant   The style variant code.
     */
    public StyleCode(int code, int variant) {
        this.code = code;
        this.variant = variant;
    }
}
