package app.render;

import app.core.DrColor;
import app.core.MathUtil;
import app.core.MessageFormatter;

/**
 * Mutable descriptor that accumulates border width, style keyword, and color
 * before converting to a {@link BorderFormat} instance.
 */
public final class BorderSpec {
    public int style;
    public double lineWidth;
    public DrColor color = DrColor.transparent;

    /**
     * With a null spec, style, color and width keep BorderFormat's own values. Spacing converts
     * centimetres to points and caps the result at 31, so 2 cm (about 56.7 pt) becomes 31. The
     * result is flagged default when it equals BorderFormat.defaultBorder.
     */
    public static BorderFormat createFormat(BorderSpec spec, double width, boolean skipSpacing) {
        BorderFormat fmt = new BorderFormat();
        if (spec != null) {
            fmt.setStyleIndex(spec.style);
            fmt.detach();
            fmt.color = spec.color;
            fmt.width = FieldUtils.scaleArrowLength(fmt, spec.lineWidth);
        }
        if (!skipSpacing) {
            double pts = FieldUtils.cmToPoints(width);
            fmt.spacing = MathUtil.toInt(pts > 31 ? 31 : pts);
        }
        if (fmt.equalsAttributes(BorderFormat.defaultBorder)) {
            fmt.isDefault = true;
        }
        return fmt;
    }

    /**
     * "none" resets only the style; width and color stay as they were. Other values are split on
     * spaces, and each token may set the color, the width in cm, or the style.
     */
    public static BorderSpec parse(BorderSpec spec, String value) {
        if (spec == null) {
            spec = new BorderSpec();
        }
        if ("none".equals(value)) {
            spec.style = 0;
        } else {
            String[] parts = MessageFormatter.split(value, ' ');
            for (int i = 0; i < parts.length; i++) {
                String token = MessageFormatter.trim(parts[i]);
                if (token.startsWith("#") || "transparent".equals(token)) {
                    spec.color = FieldUtils.parseColor(token);
                } else if (FieldUtils.hasValidUnit(token)) {
                    spec.lineWidth = FieldUtils.parseLengthCm(token);
                } else if (spec.style == 0) {
                    switch (ConnectorType.stringIndex.lookup(token)) {
                    case 102: spec.style = 6; break;
                    case 103: spec.style = 7; break;
                    case 104: spec.style = 3; break;
                    case 105: spec.style = 24; break;
                    case 106: spec.style = 25; break;
                    case 107: spec.style = 26; break;
                    case 108: spec.style = 27; break;
                    case 109: spec.style = 0; break;
                    default: spec.style = 1; break;
                    }
                }
            }
        }
        return spec;
    }
}
