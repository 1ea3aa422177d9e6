package app.render;

import app.core.DrColor;

/**
 * Small static helpers of the document model: shading patterns, story codes, character classes,
 * font slots and field code quoting.
 */
public final class IntUtils {

    /**
     * Shading patterns 14 to 25 are the hatch patterns; every other pattern is a percentage or a
     * plain fill.
     */
    public static boolean isHatchPattern(int pattern) {
        return pattern >= 14 && pattern <= 25;
    }

    /**
     * Mixes the shading foreground into the background by fraction, channel by channel. An
     * automatic foreground shades towards black over a white background, as Word draws it. A
     * foreground with full or no alpha gives an opaque result.
     */
    public static DrColor blendColors(DrColor foreground, DrColor background, double fraction) {
        int alpha = foreground.alpha() == 255 || foreground.alpha() == 0 ? 255
                : blendChannel(foreground, background, foreground.alpha(), background.alpha(), fraction);
        return new DrColor(alpha,
                blendChannel(foreground, background, foreground.red(), background.red(), fraction),
                blendChannel(foreground, background, foreground.green(), background.green(), fraction),
                blendChannel(foreground, background, foreground.blue(), background.blue(), fraction));
    }

    private static int blendChannel(DrColor fore, DrColor back, int foreValue, int backValue, double fraction) {
        if (fraction >= 1.0) {
            return fore.isTransparent() ? backValue : foreValue;
        }
        // An automatic colour reads as black in front and white behind.
        int f = fore.isTransparent() ? 0 : foreValue;
        int b = back.isTransparent() ? 255 : backValue;
        return (int) Math.round(b + (f - b) * fraction) & 0xff;
    }

    /**
     * A stored pattern index: 0 to 62 are the defined patterns and 0xFFFF the automatic one. Any
     * other value reads as 0, the clear pattern.
     */
    public static int toIndex(int raw) {
        return raw >= 0 && raw <= 62 || raw == 0xFFFF ? raw : 0;
    }

    /**
     * Header and footer kinds 0 to 5 (even, primary and first page headers and footers) are story
     * codes 6 to 11.
     */
    public static int toCode(int mode) {
        if (mode < 0 || mode > 5) {
            throw new IllegalArgumentException("Unknown header/footer type.");
        }
        return mode + 6;
    }

    public static int toMode(int code) {
        if (code < 6 || code > 11) {
            throw new IllegalArgumentException("The story is not a header or footer.");
        }
        return code - 6;
    }

    /**
     * Makes a story end with a paragraph, so that a body, cell or note always has one to hold
     * text.
     */
    public static void normalize(ParentNode story) {
        if (story.lastChild == null || story.lastChild.getNodeType() != 8) {
            story.appendChild(new StyledBox(story.getDocument()));
        }
    }

    /**
     * A paragraph that a field's result left empty may be removed: it is still attached to the
     * document tree and holds no text run.
     */
    public static boolean isEligible(StyledBox paragraph) {
        return paragraph.getParentNode() != null && !paragraph.hasTextChild();
    }

    /**
     * Line breaks become the paragraph mark '\r': "\r\n" and "\n" each give one '\r'.
     */
    public static String normalizeText(String text) {
        return text.replace("\r\n", "\r").replace('\n', '\r');
    }

    /**
     * Drops the control characters of field codes and line breaks, then trims.
     */
    public static String cleanText(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch >= ' ') {
                builder.append(ch);
            }
        }
        return builder.toString().trim();
    }

    /**
     * A quoted condition operand is literal text.
     */
    public static boolean isNamedRef(String operand) {
        return operand.length() >= 2 && operand.charAt(0) == '"' && operand.charAt(operand.length() - 1) == '"';
    }

    /**
     * The operand without its enclosing quotes, if it has them.
     */
    public static String unwrapName(String operand) {
        return isNamedRef(operand) ? operand.substring(1, operand.length() - 1) : operand;
    }

    /**
     * A field code argument in double quotes, with backslashes and quotes escaped by a backslash:
     * C:\a b.png gives "C:\\a b.png".
     */
    public static String quotePath(String value) {
        StringBuilder builder = new StringBuilder(value.length() + 2);
        builder.append('"');
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if (ch == '\\' || ch == '"') {
                builder.append('\\');
            }
            builder.append(ch);
        }
        return builder.append('"').toString();
    }

    /**
     * The font slot of a character, numbered as StyleWrapper.getTextByIndex reads the fonts: 0 other
     * Latin and symbols (high ANSI), 1 East Asian, 2 complex script, 3 ASCII.
     */
    public static int getCharClass(char ch) {
        return classOf(ch);
    }

    /**
     * As getCharClass, for a code point. A run marked complex script puts every character that is
     * not East Asian into slot 2.
     */
    public static int getCharCategory(int code, StyleWrapper style) {
        int slot = classOf(code);
        if (slot != 1 && style != null && style.isRightToLeft()) {
            return 2;
        }
        return slot;
    }

    private static int classOf(int code) {
        if (code < 0x80) {
            return 3;
        }
        if (code >= 0x0590 && code <= 0x08FF || code >= 0x0900 && code <= 0x0DFF
                || code >= 0x0E00 && code <= 0x0EFF || code >= 0xFB1D && code <= 0xFDFF
                || code >= 0xFE70 && code <= 0xFEFF) {
            return 2;
        }
        if (code >= 0x1100 && code <= 0x11FF || code >= 0x2E80 && code <= 0xA4CF
                || code >= 0xAC00 && code <= 0xD7AF || code >= 0xF900 && code <= 0xFAFF
                || code >= 0xFE30 && code <= 0xFE4F || code >= 0xFF00 && code <= 0xFFEF
                || code >= 0x20000) {
            return 1;
        }
        return 0;
    }

    /**
     * Preset shape types 0 to 202 are the legacy presets (1); types above come only with
     * DrawingML (2); anything else, such as the negative group and OLE codes, is 0.
     */
    public static int classify(int shapeType) {
        if (shapeType < 0) {
            return 0;
        }
        return shapeType <= 202 ? 1 : 2;
    }

    /**
     * The font of a slot, numbered as getCharClass: 0 high ANSI, 1 East Asian, 2 complex script,
     * 3 ASCII. The names come in the order TextStyleCache holds them (keys 240, 230, 235, 270). An
     * empty name falls back to the high ANSI font.
     */
    public static String selectFont(int slot, String hAnsi, String ascii, String eastAsia, String complexScript) {
        String name;
        switch (slot) {
            case 1:
                name = eastAsia;
                break;
            case 2:
                name = complexScript;
                break;
            case 3:
                name = ascii;
                break;
            default:
                name = hAnsi;
                break;
        }
        return name == null || name.length() == 0 ? hAnsi : name;
    }
}
