package app.render;

/**
 * Turns the typeface of a DrawingML font (a:latin, a:ea, a:cs, a bullet font) into a font name.
 * A theme reference such as "+mn-lt" names the major (mj) or minor (mn) theme font of the latin
 * (lt), east Asian (ea) or complex script (cs) range and is looked up in the theme; any other
 * typeface is the font name itself.
 */
public final class FontNameResolver {
    private FontNameResolver() {
    }

    /**
     * The theme font id of a reference (high word 1 major, 2 minor; low word 4 latin, 3 east
     * Asian, 2 complex script), or 0 when the typeface is no theme reference.
     */
    public static int themeFontId(String label) {
        if (label == null || label.length() != 6 || label.charAt(0) != '+' || label.charAt(3) != '-') {
            return 0;
        }
        int scheme;
        String kind = label.substring(1, 3);
        if ("mj".equals(kind)) {
            scheme = 0x10000;
        } else if ("mn".equals(kind)) {
            scheme = 0x20000;
        } else {
            return 0;
        }
        switch (label.substring(4)) {
            case "lt":
                return scheme | 4;
            case "ea":
                return scheme | 3;
            case "cs":
                return scheme | 2;
            default:
                return 0;
        }
    }

    /**
     * The font name for the typeface; theme references resolve through the theme fonts, and a
     * null typeface gives "".
     */
    public static String resolveName(String label, TextStyleSet fontMap) {
        if (label == null) {
            return "";
        }
        int id = themeFontId(label);
        if (id == 0) {
            return label;
        }
        return ThemeFont.resolveName(new ThemeFont(id), fontMap);
    }
}
