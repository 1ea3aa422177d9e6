package app.render;

import app.core.AttributeSet2;
import app.core.DrColor;
import java.util.HashMap;
import java.util.Locale;

/**
 * Values of WordprocessingML run attributes to and from their codes: highlight colours,
 * underline, text effects, emphasis marks, font hints, vertical alignment, combine brackets, ruby
 * alignment, breaks, theme fonts and Windows locale ids (LCIDs). OOXML writes names in camel case
 * ("dottedHeavy"); the 2003 XML format hyphenates them ("dotted-heavy"). The parsers take both.
 */
public final class ColorUtil {
    /**
     * Hyphenation rules of the 2003 format by code, 0 for normal hyphenation.
     */
    public static final String[] HYPHEN_RULES = {"normal", "add-letter-before", "change-letter-before",
            "delete-letter-before", "change-letter-after", "delete-and-change-letter-before",
            "change-letter-before-and-after"};

    /**
     * Keywords of attribute values, looked up by position: 21 to 23 the clear side of a break,
     * 24 to 27 the break type, 91 to 96 the hyphenation rules 1 to 6 of the 2003 format, 98 to 100
     * the ruby alignments other than center, left and right. Other positions hold no keyword.
     */
    public static final AttributeSet2 valueTable;

    static {
        String[] names = new String[101];
        java.util.Arrays.fill(names, "");
        names[21] = "left";
        names[22] = "right";
        names[23] = "all";
        names[24] = "page";
        names[25] = "column";
        names[26] = "textWrapping";
        names[27] = "text-wrapping";
        for (int rule = 1; rule <= 6; rule++) {
            names[90 + rule] = HYPHEN_RULES[rule];
        }
        names[98] = "distributeLetter";
        names[99] = "distributeSpace";
        names[100] = "rightVertical";
        valueTable = new AttributeSet2(names);
    }

    // Highlight colours by the code Word keeps them under, 0 for none; RGB values alongside.
    public static final String[] HIGHLIGHTS = {"none", "black", "blue", "cyan", "green", "magenta", "red",
            "yellow", "white", "darkBlue", "darkCyan", "darkGreen", "darkMagenta", "darkRed", "darkYellow",
            "darkGray", "lightGray"};
    public static final int[] HIGHLIGHT_RGB = {0, 0x000000, 0x0000FF, 0x00FFFF, 0x00FF00, 0xFF00FF,
            0xFF0000, 0xFFFF00, 0xFFFFFF, 0x000080, 0x008080, 0x008000, 0x800080, 0x800000, 0x808000,
            0x808080, 0xC0C0C0};

    // Underline styles by code; the codes are those of the binary format.
    public static final int[] UNDERLINE_CODES = {0, 1, 2, 3, 4, 6, 7, 9, 10, 11, 20, 23, 25, 26, 27, 39, 43, 55};
    public static final String[] UNDERLINES = {"none", "single", "words", "double", "dotted", "thick", "dash",
            "dotDash", "dotDotDash", "wave", "dottedHeavy", "dashedHeavy", "dashDotHeavy", "dashDotDotHeavy",
            "wavyHeavy", "dashLong", "wavyDouble", "dashLongHeavy"};

    public static final String[] EFFECTS = {"none", "lights", "blinkBackground", "sparkleText", "antsBlack",
            "antsRed", "shimmer"};
    public static final String[] EMPHASES = {"none", "dot", "comma", "circle", "underDot"};
    public static final String[] HINTS = {"default", "eastAsia", "cs"};
    public static final String[] VERT_ALIGNS = {"baseline", "superscript", "subscript"};
    public static final String[] BRACKETS = {"none", "round", "square", "angle", "curly"};
    public static final String[] RUBY_ALIGNS = {"center", "distributeLetter", "distributeSpace", "left", "right",
            "rightVertical"};
    public static final String[] CLEARS = {"none", "left", "right", "all"};
    public static final String[] THEME_FONTS = {"majorEastAsia", "majorBidi", "majorAscii", "majorHAnsi",
            "minorEastAsia", "minorBidi", "minorAscii", "minorHAnsi"};

    // Windows locale ids and their language tags.
    public static final HashMap<Integer, String> LOCALE_NAMES = new HashMap<Integer, String>();
    public static final HashMap<String, Integer> LOCALE_IDS = new HashMap<String, Integer>();

    static {
        Object[] locales = {
                0x0401, "ar-SA", 0x0402, "bg-BG", 0x0403, "ca-ES", 0x0404, "zh-TW", 0x0405, "cs-CZ",
                0x0406, "da-DK", 0x0407, "de-DE", 0x0408, "el-GR", 0x0409, "en-US", 0x040A, "es-ES_tradnl",
                0x040B, "fi-FI", 0x040C, "fr-FR", 0x040D, "he-IL", 0x040E, "hu-HU", 0x040F, "is-IS",
                0x0410, "it-IT", 0x0411, "ja-JP", 0x0412, "ko-KR", 0x0413, "nl-NL", 0x0414, "nb-NO",
                0x0415, "pl-PL", 0x0416, "pt-BR", 0x0417, "rm-CH", 0x0418, "ro-RO", 0x0419, "ru-RU",
                0x041A, "hr-HR", 0x041B, "sk-SK", 0x041C, "sq-AL", 0x041D, "sv-SE", 0x041E, "th-TH",
                0x041F, "tr-TR", 0x0420, "ur-PK", 0x0421, "id-ID", 0x0422, "uk-UA", 0x0423, "be-BY",
                0x0424, "sl-SI", 0x0425, "et-EE", 0x0426, "lv-LV", 0x0427, "lt-LT", 0x0428, "tg-Cyrl-TJ",
                0x0429, "fa-IR", 0x042A, "vi-VN", 0x042B, "hy-AM", 0x042C, "az-Latn-AZ", 0x042D, "eu-ES",
                0x042E, "hsb-DE", 0x042F, "mk-MK", 0x0430, "st-ZA", 0x0431, "ts-ZA", 0x0432, "tn-ZA",
                0x0433, "ve-ZA", 0x0434, "xh-ZA", 0x0435, "zu-ZA", 0x0436, "af-ZA", 0x0437, "ka-GE",
                0x0438, "fo-FO", 0x0439, "hi-IN", 0x043A, "mt-MT", 0x043B, "se-NO", 0x043E, "ms-MY",
                0x043F, "kk-KZ", 0x0440, "ky-KG", 0x0441, "sw-KE", 0x0442, "tk-TM", 0x0443, "uz-Latn-UZ",
                0x0444, "tt-RU", 0x0445, "bn-IN", 0x0446, "pa-IN", 0x0447, "gu-IN", 0x0448, "or-IN",
                0x0449, "ta-IN", 0x044A, "te-IN", 0x044B, "kn-IN", 0x044C, "ml-IN", 0x044D, "as-IN",
                0x044E, "mr-IN", 0x044F, "sa-IN", 0x0450, "mn-MN", 0x0451, "bo-CN", 0x0452, "cy-GB",
                0x0453, "km-KH", 0x0454, "lo-LA", 0x0455, "my-MM", 0x0456, "gl-ES", 0x0457, "kok-IN",
                0x045A, "syr-SY", 0x045B, "si-LK", 0x045D, "iu-Cans-CA", 0x045E, "am-ET", 0x0461, "ne-NP",
                0x0462, "fy-NL", 0x0463, "ps-AF", 0x0464, "fil-PH", 0x0465, "dv-MV", 0x0468, "ha-Latn-NG",
                0x046A, "yo-NG", 0x046B, "quz-BO", 0x046C, "nso-ZA", 0x046D, "ba-RU", 0x046E, "lb-LU",
                0x046F, "kl-GL", 0x0470, "ig-NG", 0x0478, "ii-CN", 0x047A, "arn-CL", 0x047C, "moh-CA",
                0x047E, "br-FR", 0x0480, "ug-CN", 0x0481, "mi-NZ", 0x0482, "oc-FR", 0x0483, "co-FR",
                0x0484, "gsw-FR", 0x0485, "sah-RU", 0x0486, "qut-GT", 0x0487, "rw-RW", 0x0488, "wo-SN",
                0x048C, "prs-AF", 0x0491, "gd-GB",
                0x0801, "ar-IQ", 0x0804, "zh-CN", 0x0807, "de-CH", 0x0809, "en-GB", 0x080A, "es-MX",
                0x080C, "fr-BE", 0x0810, "it-CH", 0x0813, "nl-BE", 0x0814, "nn-NO", 0x0816, "pt-PT",
                0x081A, "sr-Latn-CS", 0x081D, "sv-FI", 0x0820, "ur-IN", 0x082C, "az-Cyrl-AZ", 0x083C, "ga-IE",
                0x083E, "ms-BN", 0x0843, "uz-Cyrl-UZ", 0x0845, "bn-BD", 0x0850, "mn-Mong-CN",
                0x085D, "iu-Latn-CA", 0x0C01, "ar-EG", 0x0C04, "zh-HK", 0x0C07, "de-AT", 0x0C09, "en-AU",
                0x0C0A, "es-ES", 0x0C0C, "fr-CA", 0x0C1A, "sr-Cyrl-CS", 0x1001, "ar-LY", 0x1004, "zh-SG",
                0x1007, "de-LU", 0x1009, "en-CA", 0x100A, "es-GT", 0x100C, "fr-CH", 0x101A, "hr-BA",
                0x1401, "ar-DZ", 0x1404, "zh-MO", 0x1407, "de-LI", 0x1409, "en-NZ", 0x140A, "es-CR",
                0x140C, "fr-LU", 0x1801, "ar-MA", 0x1809, "en-IE", 0x180A, "es-PA", 0x180C, "fr-MC",
                0x1C01, "ar-TN", 0x1C09, "en-ZA", 0x1C0A, "es-DO", 0x2001, "ar-OM", 0x2009, "en-JM",
                0x200A, "es-VE", 0x2401, "ar-YE", 0x240A, "es-CO", 0x2801, "ar-SY", 0x2809, "en-BZ",
                0x280A, "es-PE", 0x2C01, "ar-JO", 0x2C09, "en-TT", 0x2C0A, "es-AR", 0x3001, "ar-LB",
                0x3009, "en-ZW", 0x300A, "es-EC", 0x3401, "ar-KW", 0x3409, "en-PH", 0x340A, "es-CL",
                0x3801, "ar-AE", 0x380A, "es-UY", 0x3C01, "ar-BH", 0x3C0A, "es-PY", 0x4001, "ar-QA",
                0x4009, "en-IN", 0x400A, "es-BO", 0x4409, "en-MY", 0x440A, "es-SV", 0x4809, "en-SG",
                0x480A, "es-HN", 0x4C0A, "es-NI", 0x500A, "es-PR", 0x540A, "es-US"};
        for (int i = 0; i < locales.length; i += 2) {
            LOCALE_NAMES.put((Integer) locales[i], (String) locales[i + 1]);
            LOCALE_IDS.put(((String) locales[i + 1]).toLowerCase(Locale.ROOT), (Integer) locales[i]);
        }
    }

    /**
     * The language tag of a locale id, such as "en-US" for 1033. An id the table lacks gives its
     * four hex digits when hexFallback is set, as the attribute then allows, else "".
     */
    public static String localeName(int localeId, boolean hexFallback) {
        String name = LOCALE_NAMES.get(localeId);
        if (name != null) {
            return name;
        }
        return hexFallback ? String.format("%04X", localeId & 0xFFFF) : "";
    }

    /**
     * The locale id of a language tag, case ignored. A bare language ("de") gives the primary
     * language id; four hex digits give their value when allowHex is set. Anything else gives 127,
     * the invariant locale.
     */
    public static int localeId(String tag, boolean allowHex) {
        if (tag == null) {
            return 127;
        }
        String key = tag.trim().replace('_', '-').toLowerCase(Locale.ROOT);
        Integer id = LOCALE_IDS.get(key);
        if (id == null && "es-es-tradnl".equals(key)) {
            id = 0x040A;
        }
        if (id != null) {
            return id;
        }
        if (allowHex && key.matches("[0-9a-f]{4}")) {
            return Integer.parseInt(key, 16);
        }
        if (key.length() > 0 && key.indexOf('-') < 0) {
            for (java.util.Map.Entry<String, Integer> entry : LOCALE_IDS.entrySet()) {
                if (entry.getKey().startsWith(key + "-") && (entry.getValue() & 0xFC00) == 0x0400) {
                    return entry.getValue() & 0x03FF;
                }
            }
        }
        return 127;
    }

    /**
     * The highlight name of a colour; no colour or a transparent one gives "none", any other the
     * nearest of the sixteen highlight colours.
     */
    public static String highlightName(DrColor color, boolean isOoxml) {
        int index = 0;
        if (color != null && !color.isTransparent()) {
            int best = Integer.MAX_VALUE;
            for (int i = 1; i < HIGHLIGHT_RGB.length; i++) {
                int rgb = HIGHLIGHT_RGB[i];
                int dr = color.red() - (rgb >> 16 & 0xFF);
                int dg = color.green() - (rgb >> 8 & 0xFF);
                int db = color.blue() - (rgb & 0xFF);
                int distance = dr * dr + dg * dg + db * db;
                if (distance < best) {
                    best = distance;
                    index = i;
                }
            }
        }
        return styled(HIGHLIGHTS[index], isOoxml);
    }

    /**
     * The colour of a highlight name; "none" or an unknown name gives the transparent colour.
     */
    public static DrColor parseHighlight(String value) {
        int index = indexOf(HIGHLIGHTS, value);
        return index > 0 ? new DrColor(0xFF000000 | HIGHLIGHT_RGB[index]) : DrColor.transparent;
    }

    public static String underlineName(int underline, boolean isOoxml) {
        for (int i = 0; i < UNDERLINE_CODES.length; i++) {
            if (UNDERLINE_CODES[i] == underline) {
                return styled(UNDERLINES[i], isOoxml);
            }
        }
        return styled(UNDERLINES[1], isOoxml);
    }

    /**
     * An unknown name gives 1, a single underline, as any other "on" value does.
     */
    public static int parseUnderline(String value) {
        int index = indexOf(UNDERLINES, value);
        return index >= 0 ? UNDERLINE_CODES[index] : 1;
    }

    public static String vertAlignName(int align) {
        return align >= 0 && align < VERT_ALIGNS.length ? VERT_ALIGNS[align] : VERT_ALIGNS[0];
    }

    public static int parseVertAlign(String value) {
        return Math.max(indexOf(VERT_ALIGNS, value), 0);
    }

    public static String effectName(int effect, boolean isOoxml) {
        return styled(EFFECTS[effect >= 0 && effect < EFFECTS.length ? effect : 0], isOoxml);
    }

    public static int parseEffect(String value) {
        return Math.max(indexOf(EFFECTS, value), 0);
    }

    public static String emphasisName(int emphasis, boolean isOoxml) {
        return styled(EMPHASES[emphasis >= 0 && emphasis < EMPHASES.length ? emphasis : 0], isOoxml);
    }

    public static int parseEmphasis(String value) {
        return Math.max(indexOf(EMPHASES, value), 0);
    }

    /**
     * The 2003 format names the East Asian hint "fareast".
     */
    public static String hintName(int hint, boolean isOoxml) {
        int index = hint >= 0 && hint < HINTS.length ? hint : 0;
        return !isOoxml && index == 1 ? "fareast" : HINTS[index];
    }

    public static int parseHint(String value) {
        return "fareast".equals(value) ? 1 : Math.max(indexOf(HINTS, value), 0);
    }

    public static String hyphenRule(int rule) {
        return HYPHEN_RULES[rule >= 0 && rule < HYPHEN_RULES.length ? rule : 0];
    }

    public static String joinValues(int brackets) {
        return BRACKETS[brackets >= 0 && brackets < BRACKETS.length ? brackets : 0];
    }

    public static int parseBrackets(String value) {
        return Math.max(indexOf(BRACKETS, value), 0);
    }

    /**
     * The name of a theme font slot, such as "minorHAnsi" for 7.
     */
    public static String getName(int themeIndex) {
        return THEME_FONTS[themeIndex];
    }

    public static String rubyAlignName(int align) {
        return RUBY_ALIGNS[align >= 0 && align < RUBY_ALIGNS.length ? align : 0];
    }

    /**
     * The clear side of a line break: 1 left, 2 right, 3 all, anything else none.
     */
    public static String clearValueFor(int clear) {
        return CLEARS[clear >= 0 && clear < CLEARS.length ? clear : 0];
    }

    /**
     * The type of a break character: page for a form feed (12), column for 14, text wrapping for
     * a line break (11) and anything else.
     */
    public static String getBreakType(char ch, boolean isOoxml) {
        switch (ch) {
            case '\f':
                return "page";
            case '\u000e':
                return "column";
            default:
                return styled("textWrapping", isOoxml);
        }
    }

    /**
     * An ARGB colour from six hex digits, alpha full. "auto" gives 0, the automatic colour, when
     * autoAsEmpty is set, and black otherwise; text that is no colour gives 0.
     */
    public static int parseColor(String value, boolean autoAsEmpty) {
        if (value == null || value.length() == 0) {
            return 0;
        }
        if ("auto".equals(value)) {
            return autoAsEmpty ? 0 : 0xFF000000;
        }
        try {
            return 0xFF000000 | (Integer.parseInt(value, 16) & 0xFFFFFF);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A name as the format wants it: as listed for OOXML, hyphenated for the 2003 format.
     */
    public static String styled(String name, boolean isOoxml) {
        if (isOoxml) {
            return name;
        }
        StringBuilder builder = new StringBuilder(name.length() + 4);
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isUpperCase(c)) {
                builder.append('-').append(Character.toLowerCase(c));
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Position of a name in the list, matched in either spelling; -1 when absent.
     */
    public static int indexOf(String[] names, String value) {
        if (value == null) {
            return -1;
        }
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(value) || styled(names[i], false).equals(value)) {
                return i;
            }
        }
        return -1;
    }
}
