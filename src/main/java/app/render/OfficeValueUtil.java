/*
 * Static helpers that convert between Office text values and internal numbers: colors, packed
 * "major.minor" indices, border names, unit factors, hex strings, placeholders and Base64 lines.
 * The methods share no state. Several come in pairs that work in opposite directions, such as
 * parseColor and colorToString, parseColorIndex and formatIndexPair, and formatPlaceholder and
 * escapeControlChars.
 */
package app.render;

import doc.util.Strings;
import app.core.AttributeSet2;
import app.core.DrColor;
import app.core.FormatUtils;
import app.core.MessageFormatter;
import app.core.NamedColors;
import app.core.StringUtil;

public final class OfficeValueUtil {
    public static char[] colorPrefix = new char[]{'#'};
    public static final AttributeSet2 borderNames = new AttributeSet2("top", "bottom", "left", "start", "right", "end", "tl2br", "tr2bl", "insideH", "insideV");

    public static String joinColorIndices(int[] colors) {
        StringBuilder result = new StringBuilder();

        for(int i = 0; i < colors.length; ++i) {
            String humanizedIndex = FormatUtils.formatPlainIntAlt(colors[i]);
            if (humanizedIndex != null) {
                result.append(humanizedIndex);
            }

            // A comma follows every element, even one whose text is null, so positions are kept,
            // as in "a,,c". The final comma is removed below, and an empty array gives "".
            result.append(',');
        }

        if (result.length() > 0) {
            result.setLength(result.length() - 1);
        }

        return result.toString();
    }

    public static String formatInt(int value) {
        return FormatUtils.formatPaddedInt8(value);
    }

    public static DrColor parseColor(String value) {
        value = value.toLowerCase();
        // Lowercasing first makes "AUTO" and upper-case hex digits match as well.
        if ("auto".equals(value)) {
            return DrColor.transparent;
        } else {
            value = MessageFormatter.stripChars(value, colorPrefix);
            // Only exactly six hex digits are read as RGB; anything else, such as a three-digit
            // form, goes to the named-color lookup.
            boolean isHexCode = value.length() == 6;
            if (isHexCode) {
                for(int i = 0; i < value.length(); ++i) {
                    char c = value.charAt(i);
                    if (!StringUtil.isHexChar(c)) {
                        isHexCode = false;
                        break;
                    }
                }
            }

            if (isHexCode) {
                int rgb = FormatUtils.parseHex(value);
                // The result is always opaque: "#FF8000" becomes red 255, green 128, blue 0 with
                // alpha 255.
                return new DrColor(255, (rgb & 16711680) >> 16, (rgb & '\uff00') >> 8, rgb & 255);
            } else {
                return NamedColors.getColor(value);
            }
        }
    }

    public static String toIntString(Object value) {
        return value instanceof Integer ? FormatUtils.formatPaddedInt8((Integer)value) : null;
    }

    public static String formatIndexPair(int value) {
        // The major part is value >> 16 and the minor part value % 65536, so (3 << 16) | 5 =
        // 196613 formats as "3.5", the reverse of parseColorIndex.
        int z = value % 65536;
        String x = FormatUtils.formatPlainIntAlt(value >> 16);
        String y = FormatUtils.formatInteger(z);
        return MessageFormatter.format("{0}.{1}", x, y);
    }

    public static String formatPlaceholder(int index) {
        // Placeholders count from one: index 0 gives "%1" and index 8 gives "%9".
        return MessageFormatter.format("%{0}", index + 1);
    }

    public static String buildKeyString(FrameProperties args) {
        String s = args.label;
        int[] p1 = args.extras;
        int[] p2 = args.values;
        StringBuilder result = new StringBuilder();
        int i = 0;

        // j counts segments while i walks the label. Each segment is a "%n" placeholder, then
        // extras[j] and values[j], each after a colon, then a closing colon. extras and values
        // need an entry for every placeholder character.
        for(int j = 0; i < s.length(); ++j) {
            char c = s.charAt(i);
            ++i;
            // The char widens to its int code, so the character with code 0 becomes "%1".
            String prefix = formatPlaceholder(c);
            if (prefix != null) {
                result.append(prefix);
            }

            result.append(":");
            String part = FormatUtils.formatPlainIntAlt(p1[j]);
            if (part != null) {
                result.append(part);
            }

            result.append(":");
            part = Integer.toString(p2[j]);
            if (part != null) {
                result.append(part);
            }

            result.append(":");
            if (i < s.length()) {
                char suffix = s.charAt(i);
                if (suffix > '\b') {
                    result.append(suffix);
                    ++i;
                }
            }
        }

        return result.toString();
    }

    public static boolean isBooleanText(String value) {
        // Matching is case-sensitive, so "True" is not recognized.
        return "on".equals(value) || "1".equals(value) || "true".equals(value) || "t".equals(value)
                || "off".equals(value) || "0".equals(value) || "false".equals(value) || "f".equals(value);
    }

    public static int parseTrailingNumber(String value) {
        if (!StringUtil.isNotEmpty(value)) {
            // Integer.MIN_VALUE marks a null or empty input.
            return Integer.MIN_VALUE;
        } else {
            int i;
            // Scans back over trailing digits and dots: "Heading12" leaves "12" for
            // parseIntPrefix, and text with no trailing digits passes "".
            for(i = value.length() - 1; i >= 0 && (value.charAt(i) >= '0' && value.charAt(i) <= '9' || value.charAt(i) == '.'); --i) {
            }

            ++i;
            return FormatUtils.parseIntPrefix(value.substring(i));
        }
    }

    public static int parseColorIndex(String value) {
        int x = 0;
        if (StringUtil.isNotEmpty(value)) {
            String[] parts = MessageFormatter.split(value, '.');
            x = FormatUtils.parseIntOrZero(parts[0]);
            int y = 0;
            if (parts.length > 1) {
                y = FormatUtils.parseIntOrZero(parts[1]);
            }

            // "3.5" becomes (3 << 16) | 5 = 196613. A missing minor part counts as 0, and null or
            // empty input gives 0.
            x = x << 16;
            x = x | y;
        }

        return x;
    }

    public static double convertUnits(double value, int fromUnit, int toUnit) {
        // Converts through each unit's factor: 10 in unit 2 to unit 7 is 10 / 1 * 20 = 200. Equal
        // units return the value without checking that the unit is known.
        return fromUnit != toUnit ? value / unitFactor(fromUnit) * unitFactor(toUnit) : value;
    }

    public static double unitFactor(int unit) {
        switch(unit) {
            case 1:
                return 0.08333333333333333D;
            case 2:
                return 1.0D;
            case 3:
                return 20.0D / 1440.0D;
            case 4:
                return 0.35277777777777775D;
            case 5:
                return 0.035277777777777776D;
            case 6:
                return 2.0D;
            case 7:
                return 20.0D;
            case 8:
                return 100.0D;
            case 9:
                return 12700.0D;
            default:
                // Any unit id outside 1 to 9 throws once the units differ.
                throw new IllegalStateException("Unsupported units.");
        }
    }

    public static void writeHexBytes(String s, byte[] b, int index) {
        int offset = s.length() / 2;
        // Bytes are written in reverse order, ending at index: "0A0B" at index 0 sets b[1] = 0x0A
        // and b[0] = 0x0B. s must have an even length.
        index = offset + index - 1;

        for(int i = 0; i < s.length(); i += 2) {
            String hexNumber = s.substring(i, i + 2);
            b[index] = (byte)FormatUtils.parseHex(hexNumber);
            --index;
        }

    }

    public static byte[] toTenBytes(String text) {
        byte[] data = StringUtil.toBytes(text);
        // A 10-byte result is returned as it is; shorter input is zero-padded and longer input is
        // cut to 10 bytes.
        if (data.length == 10) {
            return data;
        } else {
            byte[] result = new byte[10];
            System.arraycopy(data, 0, result, 0, Math.min(10, data.length));
            return result;
        }
    }

    public static int parseHexValue(String value) {
        if (value.length() > 8) {
            // Only the last eight characters are kept, and exactly eight are parsed as hex.
            // Shorter text accepted by StringUtil.isLong is parsed with parseLongTrimmed and
            // masked to its low 32 bits; other text is parsed as hex.
            value = value.substring(value.length() - 8);
        }

        if (value.length() == 8) {
            return FormatUtils.parseHex(value);
        } else {
            return StringUtil.isLong(value) ? (int)(FormatUtils.parseLongTrimmed(value) & (1L << 32) - 1L) : FormatUtils.parseHex(value);
        }
    }

    public static int parseIntValue(String value) {
        return FormatUtils.parseHex(value);
    }

    public static int parseShortValue(String value) {
        return FormatUtils.tryParseHex(value);
    }

    public static String escapeControlChars(String value) {
        // Codes 0 to 8 become "%1" to "%9", the same placeholders that buildKeyString writes.
        for(int i = 0; i < 9; ++i) {
            String s = Character.toString((char)i);
            String replacement = formatPlaceholder(i);
            value = value.replace(s, replacement);
        }

        return value;
    }

    public static String readString(byte[] b, int start) {
        return StringUtil.readString(b, start, 4, true);
    }

    public static String toBase64Lines(byte[] data) {
        // Lines break every 76 characters and the result always ends with a newline. Empty data
        // gives "\n", and 100 Base64 characters give 76, a newline, 24 and a newline.
        int lineLength = 76;
        String base64 = Strings.toBase64(data, 0, data.length);

        StringBuilder result;
        int start = 0;
        String line;
        for(result = new StringBuilder(); start < base64.length(); start += lineLength) {
            int chunkLength = Math.min(lineLength, base64.length() - start);
            line = base64.substring(start, start + chunkLength);
            result.append(line);
            boolean isLastLine = start + chunkLength >= base64.length();
            if (!isLastLine) {
                result.append("\n");
            }
        }

        result.append("\n");
        return result.toString();
    }

    public static String colorToString(DrColor color) {
        // Transparent maps back to "auto", which parseColor reads as transparent; otherwise the
        // first two characters of formatInt's text are dropped.
        return color.isTransparent() ? "auto" : formatInt(color.value).substring(2);
    }

    public static int borderIndex(String name) {
        switch(borderNames.indexOf(name)) {
            case 0:
                return 3110;
            case 1:
                return 3130;
            case 2:
            case 3:
                // "left" and "start" share one key, as do "right" and "end"; any other name
                // throws.
                return 3120;
            case 4:
            case 5:
                return 3140;
            case 6:
                return 3150;
            case 7:
                return 3160;
            case 8:
                return 3200;
            case 9:
                return 3210;
            default:
                throw new IllegalStateException("Invalid border name.");
        }
    }

    public static void applyBorder(CssStyle style, int key, String v, boolean pt) {
        if (StringUtil.isNotEmpty(v)) {
            ThemeFont ffv;
            if (pt) {
                int ornament;
                switch(ColorUtil.valueTable.indexOf(v)) {
                    // Positions 9 to 16 of ColorUtil.valueTable become packed codes with 1 or 2 in
                    // the high 16 bits and 1 to 4 in the low bits; 65538 is (1 << 16) | 2.
                    // Anything else becomes 0.
                    case 9:
                        ornament = 65537;
                        break;
                    case 10:
                        ornament = 65538;
                        break;
                    case 11:
                        ornament = 65539;
                        break;
                    case 12:
                        ornament = 65540;
                        break;
                    case 13:
                        ornament = 131073;
                        break;
                    case 14:
                        ornament = 131074;
                        break;
                    case 15:
                        ornament = 131075;
                        break;
                    case 16:
                        ornament = 131076;
                        break;
                    default:
                        ornament = 0;
                }

                ffv = new ThemeFont(ornament);
            } else {
                ffv = new ThemeFont(v);
            }

            // Null or empty values leave the style unchanged; otherwise the ThemeFont is stored as
            // the key's own value.
            style.setOwn(key, ffv);
        }

    }
}
