/*
 * Turns integer number styles into list-numbering output: an ODF num-format letter, a formatted
 * number, or a number with an ordinal suffix chosen by locale id. It also converts between
 * zero-based indices and letter labels such as A, Z and AA. formatNumber and formatOrdinal both
 * call toStyleCode first, which maps the external style number to the internal code that
 * NumberStyleFormatter takes. formatOrdinal handles code 6 itself: the locale id picks a suffix
 * rule, and the value picks the suffix within that rule. The custom style 65280 is resolved by
 * finding its sample text in sampleFormats, so the order of that list fixes which codes the custom
 * formats get. parseColumnLabel and toColumnLabel work in opposite directions with the same
 * bijective base-26 scheme.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.FontLoader;
import app.core.MessageFormatter;
import app.core.NumberStyleFormatter;
import app.core.StringUtil;
import doc.util.Strings;

/**
 * Holds no instance state, since every method is static and the only shared data is the
 * sampleFormats list set once in the static initializer.
 */
public final class NumberFormats
{
    /**
     * The style:num-format of an ODF list level or page number for a number style: upper and
     * lower roman (1, 2) give "I" and "i", upper and lower letter (3, 4) "A" and "a", none
     * (255) an empty format, and every other style arabic "1".
     */
    public static String getNumFormat(final int numberStyle) {
        switch (numberStyle) {
            case 1:
                return "I";
            case 2:
                return "i";
            case 3:
                return "A";
            case 4:
                return "a";
            // Style 255 gets an empty format here, while toStyleCode maps the same style to code
            // 0.
            case 255:
                return "";
            // The ordinal style 5 and the custom style 65280 also land here and get arabic "1",
            // because this method reads raw style numbers rather than codes from toStyleCode.
            default:
                return "1";
        }
    }

    /**
     * numberStyle is converted with toStyleCode using an empty sample text. b is passed through to
     * NumberStyleFormatter unchanged.
     */
    public static String formatNumber(final int n, final int numberStyle, final boolean b) {
        // For example, style 0 becomes code 1 and style 23 becomes code 27 before formatting, and
        // an unknown style throws from toStyleCode before NumberStyleFormatter is reached.
        return NumberStyleFormatter.format(n, toStyleCode(numberStyle, ""), b);
    }
    
    /**
     * Style 5 maps to code 6, the only code that gets a locale-chosen ordinal suffix here; every
     * other style is formatted by NumberStyleFormatter. localeId is the locale id that picks the suffix
     * rule, and ids not listed below use rule 0.
     */
    public static String formatOrdinal(final int n, final int numberStyle, final String s, final boolean b, final int localeId) {
        // Converting the style first means an unknown style throws IllegalArgumentException before
        // any suffix work is done.
        final int styleCode = toStyleCode(numberStyle, s);
        String result;
        // Only style 5 yields code 6, so every other style, custom ones included, skips the suffix
        // logic and is formatted by NumberStyleFormatter with b.
        if (styleCode != 6) {
            result = NumberStyleFormatter.format(n, styleCode, b);
        }
        else {
            // Choose the ordinal suffix rule from the locale id
            int suffixRule = 6;
            // Ids 8 and 1032 break without assigning anything, which is the only way the initial
            // rule 6 survives; any id without its own case falls to default and gets rule 0.
            switch (localeId) {
                default: {
                    suffixRule = 0;
                    break;
                }
                case 1032:
                case 8: {
                    break;
                }
                case 12:
                case 19:
                case 1036:
                case 1043:
                case 2060:
                case 2067:
                case 3084:
                case 4108:
                case 5132:
                case 6156:
                case 7180:
                case 8204:
                case 9228:
                case 10252:
                case 11276:
                case 12300:
                case 13324:
                case 14348:
                case 15372: {
                    // Rule 3 adds a suffix only when the value is nonzero, and that suffix depends
                    // on whether the value is plus or minus one.
                    suffixRule = 3;
                    break;
                }
                case 10:
                case 22:
                case 1034:
                case 1046:
                case 2058:
                case 2070:
                case 3082:
                case 4106:
                case 5130:
                case 6154:
                case 7178:
                case 8202:
                case 9226:
                case 10250:
                case 11274:
                case 12298:
                case 13322:
                case 14346:
                case 15370:
                case 16394:
                case 17418:
                case 18442:
                case 19466:
                case 20490: {
                    // Rule 2 and rules 1, 4, 5 and 6 use one fixed suffix for every value, so only
                    // rules 0, 3, 7, 8 and 9 inspect n.
                    suffixRule = 2;
                    break;
                }
                case 3:
                case 1027: {
                    suffixRule = 9;
                    break;
                }
                case 5:
                case 7:
                case 11:
                case 14:
                case 20:
                case 21:
                case 26:
                case 31:
                case 36:
                case 37:
                case 45:
                case 1029:
                case 1031:
                case 1035:
                case 1038:
                case 1044:
                case 1045:
                case 1050:
                case 1055:
                case 1060:
                case 1061:
                case 1069:
                case 2055:
                case 2068:
                case 2074:
                case 3079:
                case 3098:
                case 4103:
                case 4122:
                case 5127:
                case 5146:
                case 6170:
                case 7194:
                case 8218:
                case 31770: {
                    suffixRule = 1;
                    break;
                }
                case 6:
                case 1030: {
                    suffixRule = 7;
                    break;
                }
                case 16:
                case 1040:
                case 2064: {
                    suffixRule = 5;
                    break;
                }
                case 25:
                case 1049:
                case 2073: {
                    suffixRule = 4;
                    break;
                }
                case 29:
                case 1053:
                case 2077: {
                    suffixRule = 8;
                    break;
                }
            }
            String suffix;
            // Every rule value the switch above assigns, 0 through 9, has a case here, so suffix
            // is always set before the format call.
            switch (suffixRule) {
                case 9: {
                    final int abs = Math.abs(n);
                    if (abs == 1 || abs == 3) {
                        suffix = "r";
                    }
                    else if (abs == 2) {
                        suffix = "n";
                    }
                    else if (abs == 4) {
                        suffix = "t";
                    }
                    else if (abs == 14) {
                        suffix = "\u00e8h";
                    }
                    else {
                        suffix = "\u00e8";
                    }
                    break;
                }
                case 8: {
                    // Uses the last two digits of the magnitude. For 21, the ones digit is 1 and
                    // 21 is outside 10 to 20, so ":a"; 12 lies inside 10 to 20, so ":e"; 102
                    // reduces to 2, so ":a"; -1 gives ":a" through Math.abs.
                    final int lastTwoDigits = Math.abs(n) % 100;
                    if ((lastTwoDigits < 10 || lastTwoDigits > 20) && (lastTwoDigits % 10 == 1 || lastTwoDigits % 10 == 2)) {
                        suffix = ":a";
                        break;
                    }
                    suffix = ":e";
                    break;
                }
                case 7: {
                    // Zero is checked first because 0 % 100 is 0, which would otherwise select
                    // "ende", the suffix for whole hundreds such as 100 and 200.
                    if (n == 0) {
                        suffix = "te";
                        break;
                    }
                    // Only the last two digits of the magnitude matter: 1 and 101 both give "ste",
                    // 3 gives "dje", 13 and 113 give "nde", and 30 and 130 give "te".
                    switch (Math.abs(n) % 100) {
                        case 0: {
                            suffix = "ende";
                            break;
                        }
                        case 1: {
                            suffix = "ste";
                            break;
                        }
                        case 2: {
                            suffix = "nden";
                            break;
                        }
                        case 3: {
                            suffix = "dje";
                            break;
                        }
                        case 4: {
                            suffix = "rde";
                            break;
                        }
                        case 5:
                        case 6:
                        case 11:
                        case 12:
                        case 30: {
                            suffix = "te";
                            break;
                        }
                        default: {
                            suffix = "nde";
                            break;
                        }
                    }
                    break;
                }
                case 6: {
                    suffix = "\u03bf";
                    break;
                }
                case 5: {
                    suffix = "\u00b0";
                    break;
                }
                case 4: {
                    suffix = "-\u0439";
                    break;
                }
                case 3: {
                    // Zero gets an empty suffix, 1 and -1 get "er", and every other value gets
                    // "e", so 2 becomes "2e" and -5 becomes "-5e".
                    if (n == 0) {
                        suffix = "";
                        break;
                    }
                    if (n == -1 || n == 1) {
                        suffix = "er";
                        break;
                    }
                    suffix = "e";
                    break;
                }
                case 2: {
                    suffix = "\u00ba";
                    break;
                }
                case 1: {
                    suffix = ".";
                    break;
                }
                case 0: {
                    // Rule 0 leaves the choice to Strings.ordinalSuffix, so locales without their
                    // own case follow whatever that method returns for n.
                    suffix = Strings.ordinalSuffix(n);
                    break;
                }
                default: {
                    throw new IllegalArgumentException();
                }
            }
            // The suffix follows the number with no separator, so 21 under rule 1 gives "21." and
            // 2 under rule 3 gives "2e"; how n itself is written is left to MessageFormatter.
            result = MessageFormatter.format("{0}{1}", new Object[] { n, suffix });
        }
        return result;
    }
    
    public static String formatOrdinalDefault(final int n, final int numberStyle) {
        // Reads the locale id from FontLoader's current context on each call, so the same n and
        // style can give different suffixes in different contexts; the sample text is empty and b
        // is false.
        return formatOrdinal(n, numberStyle, "", false, FontLoader.getCurrentContext().getLocaleId());
    }
    
    // Parses a letter label (A, B, ..., Z, AA, ...) into a zero-based index, -1 if invalid
    public static int parseColumnLabel(final String obj) {
        int result;
        // Labels that are not all letters, or are longer than 7 letters, return -1. Seven letters
        // keeps the long arithmetic below far from overflow, and the int check afterwards handles
        // the rest.
        if (!StringUtil.isAllLetters(obj) || obj.length() > 7) {
            result = -1;
        }
        else {
            long n = 0L;
            // Every letter except the last is read as a 1-based digit and the running value is
            // scaled by 26, which gives bijective base 26. If letterIndex maps A to 0 and B to 1,
            // then "AB" gives (0 + 0 + 1) * 26 = 26, then 26 + 1 = 27.
            for (int i = 0; i < obj.length() - 1; ++i) {
                n = (n + StringUtil.letterIndex(obj.charAt(i)) + 1L) * 26L;
            }
            final long value = n + StringUtil.letterIndex(obj.charAt(obj.length() - 1));
            // Seven letters can reach about 8.35 billion, beyond int range, so such labels return
            // -1 instead of a wrapped value.
            if (value > Integer.MAX_VALUE) {
                result = -1;
            }
            else {
                result = (int)value;
            }
        }
        return result;
    }
    
    // Turns a zero-based index into a letter label (A, B, ..., Z, AA, ...)
    public static String toColumnLabel(final int i) {
        String s;
        // A negative index has no label and yields null, so callers must handle a null result.
        if (i < 0) {
            s = null;
        }
        else {
            // The seven starting characters only size the buffer. Digits are written from the
            // right end leftward, and the returned substring starts at the last written position,
            // so none of the initial characters reach the result.
            final StringBuilder sb = new StringBuilder("FXSHRXX");
            int j = 7;
            int n = i;
            while (n >= 0) {
                sb.setCharAt(--j, (char)(n % 26 + 65));
                // Subtracting one after the division makes the digits bijective. 0 gives "A" and
                // 25 gives "Z". For 26, the code writes 'A' (26 % 26 = 0), moves to 26 / 26 - 1 =
                // 0, writes another 'A' and stops, giving "AA".
                n = n / 26 - 1;
            }
            // 7 - j + j equals 7, so this takes the tail from j to the end. Integer.MAX_VALUE
            // needs at most seven letters, so j never drops below 0.
            s = sb.substring(j, 7 - j + j);
        }
        return s;
    }
    
    /**
     * Styles 0 to 22 map to one more than themselves and styles 23 to 59 to four more, which
     * leaves codes 24, 25 and 26 for the three custom sample formats. Style 255 maps to 0, and any
     * unlisted style throws IllegalArgumentException.
     */
    public static int toStyleCode(final int n, final String s) {
        Label_1412: {
            Label_1410: {
                switch (n) {
                    case 255: {
                        return 0;
                    }
                    case 0: {
                        return 1;
                    }
                    case 1: {
                        return 2;
                    }
                    case 2: {
                        return 3;
                    }
                    case 3: {
                        return 4;
                    }
                    case 4: {
                        return 5;
                    }
                    case 5: {
                        return 6;
                    }
                    case 6: {
                        return 7;
                    }
                    case 7: {
                        return 8;
                    }
                    case 8: {
                        return 9;
                    }
                    case 9: {
                        return 10;
                    }
                    case 10: {
                        return 11;
                    }
                    case 11: {
                        return 12;
                    }
                    case 12: {
                        return 13;
                    }
                    case 13: {
                        return 14;
                    }
                    case 14: {
                        return 15;
                    }
                    case 15: {
                        return 16;
                    }
                    case 16: {
                        return 17;
                    }
                    case 17: {
                        return 18;
                    }
                    case 18: {
                        return 19;
                    }
                    case 19: {
                        return 20;
                    }
                    case 20: {
                        return 21;
                    }
                    case 21: {
                        return 22;
                    }
                    case 22: {
                        return 23;
                    }
                    case 23: {
                        return 27;
                    }
                    case 24: {
                        return 28;
                    }
                    case 25: {
                        return 29;
                    }
                    case 26: {
                        return 30;
                    }
                    case 27: {
                        return 31;
                    }
                    case 28: {
                        return 32;
                    }
                    case 29: {
                        return 33;
                    }
                    case 30: {
                        return 34;
                    }
                    case 31: {
                        return 35;
                    }
                    case 32: {
                        return 36;
                    }
                    case 33: {
                        return 37;
                    }
                    case 34: {
                        return 38;
                    }
                    case 35: {
                        return 39;
                    }
                    case 36: {
                        return 40;
                    }
                    case 37: {
                        return 41;
                    }
                    case 38: {
                        return 42;
                    }
                    case 39: {
                        return 43;
                    }
                    case 40: {
                        return 44;
                    }
                    case 41: {
                        return 45;
                    }
                    case 42: {
                        return 46;
                    }
                    case 43: {
                        return 47;
                    }
                    case 44: {
                        return 48;
                    }
                    case 45: {
                        return 49;
                    }
                    case 46: {
                        return 50;
                    }
                    case 47: {
                        return 51;
                    }
                    case 48: {
                        return 52;
                    }
                    case 49: {
                        return 53;
                    }
                    case 50: {
                        return 54;
                    }
                    case 51: {
                        return 55;
                    }
                    case 52: {
                        return 56;
                    }
                    case 53: {
                        return 57;
                    }
                    case 54: {
                        return 58;
                    }
                    case 55: {
                        return 59;
                    }
                    case 56: {
                        return 60;
                    }
                    case 57: {
                        return 61;
                    }
                    case 58: {
                        return 62;
                    }
                    case 59: {
                        return 63;
                    }
                    case 65280: {
                        // Custom style: zero-padded numbering picked by its sample text
                        final int a = NumberFormats.sampleFormats.indexOf(s);
                        // Sample index 0 leaves through the inner label and returns 24, index 1
                        // leaves through the outer label and returns 25, and index 2 returns 26
                        // directly; any other index throws with the sample text in the message.
                        switch (a) {
                            default: {
                                throw new IllegalArgumentException("Parameter name: " + MessageFormatter.format("Unexpected custom number format style: '{0}'", s));
                            }
                            case 2: {
                                return 26;
                            }
                            case 1:
                                break Label_1412;
                            case 0:
                                break Label_1410;
                        }
                    }
                    default: {
                        throw new IllegalArgumentException("Parameter name: numberStyle");
                    }
                }
            }
            return 24;
        }
        return 25;
    }
    
    /**
     * Order is significant: positions 0, 1 and 2 become codes 24, 25 and 26 in toStyleCode, so
     * reordering or inserting entries changes which format a custom style gets.
     */
    public static final AttributeSet2 sampleFormats;
    
    static {
        // The three samples are zero-padded to three, four and five digits, and a custom style's
        // text must match one of them for toStyleCode to accept it.
        sampleFormats = new AttributeSet2("001, 002, 003, ...", "0001, 0002, 0003, ...", "00001, 00002, 00003, ...");
    }
}
