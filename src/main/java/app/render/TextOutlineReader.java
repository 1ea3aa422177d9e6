/*
 * Builds a ChartStyle from the current w14:textOutline element. Its attributes are read first;
 * then the cursor goes back to the element so its children can be walked, each known child setting
 * one numbered property. indexOf turns an enumerated name into its position in one of the name
 * lists, and a cap or compound name not in its list leaves that property unset.
 */
package app.render;

/**
 * Reads the outline of a run's characters (w14:textOutline): its width, cap, compound type and
 * alignment, its fill, dash, line join and miter limit. The values go into a line style under the
 * keys that the writer of textOutline reads back.
 */
public final class TextOutlineReader {

    /**
     * The position of a name in each list is the code stored for it, as cap rnd 0, sq 1, flat 2.
     */
    private static final String[] CAPS = {"rnd", "sq", "flat"};
    private static final String[] COMPOUNDS = {"sng", "dbl", "thickThin", "thinThick", "tri"};
    private static final String[] DASHES = {"solid", "sysDash", "sysDot", "sysDashDot", "sysDashDotDot",
        "dot", "dash", "lgDash", "dashDot", "lgDashDot", "lgDashDotDot"};

    public static ChartStyle read(WordBodyParser builder) {
        ElementCursor reader = builder.currentContext;
        ChartStyle style = new ChartStyle();
        String width = reader.getAttribute("w", null);
        if (width != null) {
            // EMU, as the a:ln element gives it
            style.setProperty(0, Double.valueOf(width));
        }
        int cap = indexOf(CAPS, reader.getAttribute("cap", null));
        if (cap >= 0) {
            style.setProperty(3, cap);
        }
        int compound = indexOf(COMPOUNDS, reader.getAttribute("cmpd", null));
        if (compound >= 0) {
            style.setProperty(2, compound);
        }
        String align = reader.getAttribute("algn", null);
        if (align != null) {
            // Only "in" stores true; any other given alignment stores false.
            style.setProperty(4, "in".equals(align));
        }
        // Returns from the attributes to the element itself, so that the child loop starts at its
        // content.
        reader.moveToElement();
        while (reader.nextChild("textOutline", 0)) {
            String name = reader.localName();
            switch (name) {
                case "noFill":
                case "solidFill":
                case "gradFill":
                case "pattFill":
                    style.setProperty(9, FillParser.parseFillProperties(builder));
                    break;
                case "prstDash": {
                    int dash = indexOf(DASHES, reader.getAttribute("val", null));
                    DashStyle dashStyle = new DashStyle();
                    // A missing or unknown val gives -1 from indexOf, which is stored as 0, solid.
                    dashStyle.styleIndex = Math.max(dash, 0);
                    style.setProperty(5, dashStyle);
                    break;
                }
                case "bevel":
                    // Line join codes under property 6: bevel 0, miter 1, round 2.
                    style.setProperty(6, 0);
                    break;
                case "miter": {
                    style.setProperty(6, 1);
                    // A lim of 800000 is stored as 8.0.
                    String limit = reader.getAttribute("lim", null);
                    if (limit != null) {
                        // thousandths of a percent
                        style.setProperty(1, Double.parseDouble(limit) / 100000.0);
                    }
                    break;
                }
                case "round":
                    style.setProperty(6, 2);
                    break;
                default:
                    reader.skipUnknown(16777216, 2, name);
                    break;
            }
        }
        return style;
    }

    /**
     * A linear search; a null value equals no name, so it gives -1.
     */
    private static int indexOf(String[] names, String value) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }
}
