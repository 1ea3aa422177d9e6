package app.render;

import app.core.AttributeSet2;
import app.core.DrColor;
import app.core.FormatUtils;
import app.core.MessageFormatter;

/**
 * Small formatting helpers shared by render-layer classes.
 */
public final class FormatHelper {

    /** Bullet characters; the index selects the bullet style name. */
    public static final AttributeSet2 BULLET_STYLES = new AttributeSet2("\uf0b7", "o", "\uf0a7");

    /** Converts a color to a #AARRGGBB hex string. */
    public static String toHexColor(final DrColor color) {
        // Alpha comes first in the output. Example: alpha 255, red 16, green 0, blue 171 gives
        // "#FF1000AB" with lowercase digits if x2 is lowercase hex.
        return MessageFormatter.format("#{0:x2}{1:x2}{2:x2}{3:x2}", color.alpha(), color.red(), color.green(), color.blue());
    }

    /** Maps an alignment code to its symbolic name. */
    public static String alignmentName(final int alignCode) {
        // Codes 3 and 4 both map to Justify. Every other code, including negative ones, falls back
        // to Left.
        switch (alignCode) {
            case 1:
                return "Center";
            case 2:
                return "Right";
            case 3:
            case 4:
                return "Justify";
            default:
                return "Left";
        }
    }

    /** Maps a list number format code to its symbolic name. */
    public static String numberFormatName(final ComputedStyle style) {
        switch (style.getType()) {
            // Codes 0, 46 and 48 all render as Decimal.
            case 0:
            case 46:
            case 48:
                return "Decimal";
            case 1:
                return "UpperRoman";
            case 2:
                return "LowerRoman";
            case 3:
                return "UpperLatin";
            case 4:
                return "LowerLatin";
            case 23:
                // For bullets, the bullet character's position in BULLET_STYLES picks the name.
                // Index 0 or an unlisted character gives Disc.
                switch (FormatHelper.BULLET_STYLES.indexOf(style.getName())) {
                    case 1:
                        return "Circle";
                    case 2:
                        return "Square";
                    default:
                        return "Disc";
                }
            case 255:
                return "None";
            default:
                // Unknown codes yield an empty string and do not throw.
                return "";
        }
    }

    /** Formats a length value with an appended unit; values that are not positive become zero. */
    public static String formatWithUnit(final double value, final String unit) {
        // Writing !(value > 0) also sends NaN to zero, which value <= 0 would not do.
        return MessageFormatter.format("{0}{1}", FormatUtils.formatTwoDecimals(!(value > 0.0) ? 0.0 : value), unit);
    }
}
