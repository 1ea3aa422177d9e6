package app.render;

/** Reads the alignment of a tab stop of DrawingML text (the algn attribute of a:tab). */
public final class TabAlignParser {

    /**
     * Gives the tab alignment code: "l" 0, "ctr" 1, "r" 2 and "dec" 3. Any other value is the
     * default of the attribute, left.
     */
    public static int parse(String value, NamespaceContext2 context) {
        if ("ctr".equals(value)) {
            return 1;
        }
        if ("r".equals(value)) {
            return 2;
        }
        if ("dec".equals(value)) {
            return 3;
        }
        return 0;
    }
}
