package app.render;

import java.util.HashMap;

/**
 * The slots of StyleAttributes: the SVG presentation properties numbered in the order of the SVG
 * property index, from 1 (font) to 61 (writing-mode). 0 stands for a name that is not one of them.
 */
public final class StyleKeys {
    public static final String[] NAMES = {
        null,
        "font", "font-family", "font-size", "font-size-adjust", "font-stretch", "font-style",
        "font-variant", "font-weight",
        "direction", "letter-spacing", "text-decoration", "unicode-bidi", "word-spacing",
        "clip", "color", "cursor", "display", "overflow", "visibility",
        "clip-path", "clip-rule", "mask", "opacity",
        "enable-background", "filter", "flood-color", "flood-opacity", "lighting-color",
        "stop-color", "stop-opacity",
        "pointer-events",
        "color-interpolation", "color-interpolation-filters", "color-profile", "color-rendering",
        "fill", "fill-opacity", "fill-rule", "image-rendering", "marker", "marker-end",
        "marker-mid", "marker-start", "shape-rendering", "stroke", "stroke-dasharray",
        "stroke-dashoffset", "stroke-linecap", "stroke-linejoin", "stroke-miterlimit",
        "stroke-opacity", "stroke-width", "text-rendering",
        "alignment-baseline", "baseline-shift", "dominant-baseline",
        "glyph-orientation-horizontal", "glyph-orientation-vertical", "kerning", "text-anchor",
        "writing-mode"
    };

    public static HashMap<String, Integer> slots = new HashMap<String, Integer>();

    static {
        for (int i = 1; i < NAMES.length; i++) {
            slots.put(NAMES[i], i);
        }
    }

    /**
     * The slot of a property name, e.g. "fill" gives 36; unknown names and null give 0.
     */
    public static int indexOf(String name) {
        Integer slot = name != null ? slots.get(name) : null;
        return slot != null ? slot.intValue() : 0;
    }

    /**
     * An SVG length in user units, with 90 units to the inch as SVG 1.1 counts them: "10pt" gives
     * 12.5 and "1in" 90. em and % are taken from the font size of the context's current style
     * (12 without one), ex as half an em. An empty or unreadable value gives 0.
     */
    public static float parseLength(String value, StyleContext4 context) {
        if (value == null) {
            return 0F;
        }
        String text = value.trim();
        int end = 0;
        while (end < text.length() && "+-.0123456789eE".indexOf(text.charAt(end)) >= 0) {
            // An e that starts a unit (em, ex) ends the number.
            if ((text.charAt(end) == 'e' || text.charAt(end) == 'E')
                    && (end + 1 >= text.length() || "+-0123456789".indexOf(text.charAt(end + 1)) < 0)) {
                break;
            }
            end++;
        }
        double number;
        try {
            number = Double.parseDouble(text.substring(0, end));
        } catch (NumberFormatException e) {
            return 0F;
        }
        String unit = text.substring(end).trim().toLowerCase();
        switch (unit) {
            case "pt":
                return (float) (number * 1.25);
            case "pc":
                return (float) (number * 15.0);
            case "mm":
                return (float) (number * 3.543307);
            case "cm":
                return (float) (number * 35.43307);
            case "in":
                return (float) (number * 90.0);
            case "em":
                return (float) (number * fontSize(context));
            case "ex":
                return (float) (number * fontSize(context) / 2.0);
            case "%":
                return (float) (number / 100.0 * fontSize(context));
            default:
                return (float) number;
        }
    }

    /**
     * The font size of the context's current style in absolute units; 12 when there is none or it
     * is itself relative.
     */
    public static double fontSize(StyleContext4 context) {
        StyleAttributes style = context != null ? context.peekContext() : null;
        String size = style != null ? style.getString(3) : null;
        if (size == null || size.endsWith("em") || size.endsWith("ex") || size.endsWith("%")) {
            return 12.0;
        }
        return parseLength(size, null);
    }
}
