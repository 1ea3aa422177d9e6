package app.render;

/**
 * The WordprocessingML names of a floating table's position codes, as w:tblpPr writes them. The
 * codes are those of the RTF frame keywords: anchors 0 margin, 1 page, 2 text; alignments 1 to 5
 * left or top, center, right or bottom, inside, outside.
 */
public final class CssNames {
    public static final CssNames anchors = new CssNames("margin", "page", "text");
    public static final CssNames horizontal = new CssNames(null, "left", "center", "right", "inside", "outside");
    /**
     * The vertical alignments, w:tblpYSpec.
     */
    public static final CssNames names = new CssNames(null, "top", "center", "bottom", "inside", "outside");

    public String[] values;

    public CssNames(String... values) {
        this.values = values;
    }

    /**
     * The name of a code, or fallback for a code with none.
     */
    public final String get(int code, String fallback) {
        if (code < 0 || code >= this.values.length || this.values[code] == null) {
            return fallback;
        }
        return this.values[code];
    }

    /**
     * w:horzAnchor.
     */
    public static String alignment(int code) {
        return anchors.get(code, null);
    }

    /**
     * w:vertAnchor.
     */
    public static String position(int code) {
        return anchors.get(code, null);
    }

    /**
     * w:tblpXSpec.
     */
    public static String weight(int code) {
        return horizontal.get(code, null);
    }
}
