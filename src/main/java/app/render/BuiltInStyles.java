package app.render;

/**
 * The fixed style indexes the built-in styles keep in a document: Normal and the nine headings
 * take 0 to 9, Default Paragraph Font 10, Normal Table 11 and No List 12; 13 and 14 stay
 * reserved, and every other style is numbered from 15 by the style collection.
 */
public final class BuiltInStyles {
    private BuiltInStyles() {
    }

    /**
     * The fixed index of a built-in style identifier, or 4095 when it has none.
     */
    public static int getIndex(int styleId) {
        if (styleId >= 0 && styleId <= 9) {
            return styleId;
        }
        switch (styleId) {
            case 65:
                return 10;
            case 105:
                return 11;
            case 107:
                return 12;
            default:
                return 4095;
        }
    }
}
