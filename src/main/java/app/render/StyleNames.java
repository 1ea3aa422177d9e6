package app.render;

/**
 * The OpenDocument names the ODT writer gives to codes of the document model.
 */
public final class StyleNames {
    /**
     * Page orientation codes 1 portrait and 2 landscape.
     */
    public static final CssNames ORIENTATION_NAMES = new CssNames(null, "portrait", "landscape");

    /**
     * What follows a list label: 0 a tab, 1 a space, 2 nothing.
     */
    public static final CssNames LABEL_FOLLOW_NAMES = new CssNames("listtab", "space", "nothing");

    /**
     * Custom property types 0 boolean, 1 date, 2 double, 3 integer and 4 string.
     */
    public static final CssNames VALUE_TYPE_NAMES = new CssNames("boolean", "date", "float", "float", "string");

    /**
     * Ruby alignments 0 center, 1 distribute letters, 2 distribute space, 3 left, 4 right and 5
     * right vertical, which OpenDocument has only as right.
     */
    public static final CssNames RUBY_ALIGN_NAMES = new CssNames("center", "distribute-letter", "distribute-space", "left", "right", "right");

    /**
     * Table alignments 0 left, 1 center, 2 right.
     */
    public static final CssNames TABLE_ALIGN_NAMES = new CssNames("left", "center", "right");

    /**
     * An unknown type is written as a string.
     */
    public static String getValueTypeName(int type) {
        return VALUE_TYPE_NAMES.get(type, "string");
    }

    public static String getRubyAlign(int alignment) {
        return RUBY_ALIGN_NAMES.get(alignment, "center");
    }

    public static String getTableAlign(int alignment) {
        return TABLE_ALIGN_NAMES.get(alignment, "left");
    }
}
