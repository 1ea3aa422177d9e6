package app.render;

/**
 * Reads the line properties of a drawing (a:ln and the elements of its type: the lines of a
 * theme's line style list, of a shape, a cell border or an underline): width, cap, compound type
 * and alignment, fill, dash, join, miter limit and the two line ends. The values go into a line
 * style under the keys that writeOutline reads back: 0 width (EMU), 1 miter limit, 2 compound,
 * 3 cap, 4 inset alignment, 5 dash, 6 join, 7 head end, 8 tail end, 9 fill.
 */
public final class LineProperties {

    public static ChartStyle parse(ReadContext ctx) {
        ElementCursor reader = ctx.currentContext;
        // The element's own name bounds the pass over its children.
        String element = reader.localName();
        ChartStyle style = new ChartStyle();
        String width = reader.getAttribute("w", null);
        if (width != null) {
            style.setProperty(0, Double.valueOf(width));
        }
        int cap = ColorConverter.capStyles.getIntOrDefault(reader.getAttribute("cap", null), -1);
        if (cap >= 0) {
            style.setProperty(3, cap);
        }
        int compound = ColorConverter.compoundTypes.getIntOrDefault(reader.getAttribute("cmpd", null), -1);
        if (compound >= 0) {
            style.setProperty(2, compound);
        }
        String align = reader.getAttribute("algn", null);
        if (align != null) {
            style.setProperty(4, "in".equals(align));
        }
        reader.moveToElement();
        while (reader.nextChild(element, 0)) {
            String name = reader.localName();
            switch (name) {
                case "noFill":
                case "solidFill":
                case "gradFill":
                case "pattFill":
                    style.setProperty(9, FillParser.parseFillProperties((WordBodyParser) ctx));
                    break;
                case "prstDash": {
                    DashStyle dash = new DashStyle();
                    dash.styleIndex = Math.max(ColorConverter.dashTypes.getIntOrDefault(reader.getAttribute("val", null), 0), 0);
                    style.setProperty(5, dash);
                    break;
                }
                case "custDash": {
                    // Each ds gives a dash and a space, as fractions of the line width.
                    PolylineShape dashes = new PolylineShape();
                    while (reader.nextChild("custDash", 0)) {
                        if ("ds".equals(reader.localName())) {
                            Point2 point = new Point2();
                            point.x = PercentUtil.parseOrZero(reader.getAttribute("d", null), ctx.sink);
                            point.y = PercentUtil.parseOrZero(reader.getAttribute("sp", null), ctx.sink);
                            dashes.getOrCreatePoints().add(point);
                        } else {
                            reader.skipUnknown(16777216, 2, reader.localName());
                        }
                    }
                    style.setProperty(5, dashes);
                    break;
                }
                case "bevel":
                    style.setProperty(6, 0);
                    break;
                case "miter": {
                    style.setProperty(6, 1);
                    String limit = reader.getAttribute("lim", null);
                    if (limit != null) {
                        style.setProperty(1, PercentUtil.parseOrZero(limit, ctx.sink));
                    }
                    break;
                }
                case "round":
                    style.setProperty(6, 2);
                    break;
                case "headEnd":
                    style.setProperty(7, readLineEnd(reader, new ExtendedFo()));
                    break;
                case "tailEnd":
                    style.setProperty(8, readLineEnd(reader, new DefaultLayoutConfig()));
                    break;
                default:
                    reader.skipUnknown(16777216, 2, name);
                    break;
            }
        }
        return style;
    }

    /**
     * The type, w and len of a line end; an absent attribute keeps the default (none, med, med).
     */
    private static ShapeSpec readLineEnd(ElementCursor reader, ShapeSpec end) {
        end.kind = ColorConverter.valueFormat.getIntOrDefault(reader.getAttribute("type", null), end.kind);
        end.alignMode = ColorConverter.widthFormat.getIntOrDefault(reader.getAttribute("w", null), end.alignMode);
        end.sizeMode = ColorConverter.lengthFormat.getIntOrDefault(reader.getAttribute("len", null), end.sizeMode);
        return end;
    }
}
