/*
 * Turns a BorderFormat into CSS border properties on a CssBuilder. writeBorderSide maps the
 * format's numeric style code to a CSS keyword and writes style, color and width for one side. The
 * side number indexes the four parallel name arrays at the bottom of the class (0 bottom, 1 left,
 * 2 right, 3 top). writeBorders puts one format on all four sides, writeSide and writeAllSides
 * give each side its own format, and writeBorderAttributes feeds a border set into writeAllSides.
 * Each writer returns whether it wrote anything.
 */
package app.render;

public final class BorderStyleHelper {

    /**
     * Any positive width is raised to at least 0.75, so 0.5 becomes 0.75 and 1.5 stays 1.5. A zero
     * or negative width gives 0.
     */
    public static float getBorderWidth(BorderFormat border) {
        return border.getEffectiveWidth() > 0.0F ?
            Math.max(border.getEffectiveWidth(), 0.75F) : 0.0F;
    }

    /**
     * side indexes all three property-name arrays, so it must be 0 to 3. Style codes not listed in
     * the switch fall through to solid.
     */
    public static void writeBorderSide(CssBuilder m, BorderFormat border, int side) {
        String name = BORDER_STYLES[side];
        String style;
        switch (border.getStyle()) {
            case 0:
                style = "none";
                break;
            case 3:
            case 10:
            case 21:
                style = "double";
                break;
            case 6:
            case 8:
            case 9:
                style = "dotted";
                break;
            case 7:
            case 22:
            case 23:
                style = "dashed";
                break;
            case 24:
                style = "groove";
                break;
            case 25:
                style = "ridge";
                break;
            default:
                style = "solid";
        }
        m.setStringProperty(name, style);
        m.setColorProperty(BORDER_COLORS[side], border.getColorValue());
        m.setUnitProperty(BORDER_WIDTHS[side], getBorderWidth(border), 4);
    }

    public static boolean writeBorders(BorderFormat border, CssBuilder m) {
        // A format with no style writes nothing and returns false, so callers can tell whether any
        // border property was emitted.
        if (!border.hasStyle()) {
            return false;
        }
        writeBorderSide(m, border, 0);
        writeBorderSide(m, border, 1);
        writeBorderSide(m, border, 2);
        writeBorderSide(m, border, 3);
        return true;
    }

    public static boolean writeSide(CssBuilder m, BorderFormat border, int index,
                                    boolean hasPadding, boolean swap13) {
        if (border == null) {
            return false;
        }
        if (!border.hasStyle()) {
            return false;
        }

        // With swap13 set, indexes 1 and 2 trade places for the border names only, so index 1
        // writes the right-side properties. The padding below still uses the unmapped index.
        int mappedIndex = index;
        if (swap13) {
            if (index == 1) mappedIndex = 2;
            else if (index == 2) mappedIndex = 1;
        }

        writeBorderSide(m, border, mappedIndex);

        // Padding is written only when requested and the spacing is positive.
        if (hasPadding && border.getSpacing() > 0.0D) {
            m.setUnitProperty(PADDING_PROPS[index], border.getSpacing(), 4);
        }

        return true;
    }

    public static boolean writeAllSides(CssBuilder m, BorderFormat top, BorderFormat left,
                                        BorderFormat bottom, BorderFormat right, boolean hasPadding) {
        // Each result is stored before the final or, so all four sides are written. Or-ing the
        // calls directly would stop at the first side that returns true.
        boolean w1 = writeSide(m, top, 3, false, hasPadding);
        boolean w2 = writeSide(m, left, 1, false, hasPadding);
        boolean w3 = writeSide(m, bottom, 0, false, hasPadding);
        boolean w4 = writeSide(m, right, 2, false, hasPadding);
        return w1 || w2 || w3 || w4;
    }

    public static boolean writeBorderAttributes(CssBuilder m, BorderSet2 borderSet) {
        // The set's fourth border becomes the top, the second the left, the first the bottom and
        // the third the right. A set with no border writes nothing and returns false.
        return borderSet.hasAnyBorder() ? writeAllSides(m, borderSet.getFourthBorder(),
                                                        borderSet.getSecondBorder(),
                                                        borderSet.getFirstBorder(),
                                                        borderSet.getThirdBorder(), false)
                                        : false;
    }

    /**
     * All four arrays share the order bottom, left, right, top, and a side index points into each
     * of them at the same position.
     */
    public static String[] BORDER_STYLES =
            {"border-bottom-style", "border-left-style", "border-right-style", "border-top-style"};
    public static String[] BORDER_WIDTHS =
            {"border-bottom-width", "border-left-width", "border-right-width", "border-top-width"};
    public static String[] BORDER_COLORS =
            {"border-bottom-color", "border-left-color", "border-right-color", "border-top-color"};
    public static String[] PADDING_PROPS =
            {"padding-bottom", "padding-left", "padding-right", "padding-top"};
}
