/*
 * Holds two-way tables between RTF control words and numeric codes for underline styles and
 * character shading patterns, filled once in the static block. Helpers build the control words for
 * combined or vertical text layout and for accent marks.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;
import app.core.PropertyMap;

public final class UnderlineCodes {
    public static PropertyMap underlineStyles = new PropertyMap(true);

    public static PropertyMap shadingPatterns = new PropertyMap(true);

    static {
        // Each control word is put in both byName and byValue, so lookups work in either
        // direction. A new style needs both lines with matching values, or one direction will lack
        // it.
        underlineStyles.byName.put("\\ulnone", 0, true);
        underlineStyles.byValue.put(0, "\\ulnone", true);
        underlineStyles.byName.put("\\ul", 1, true);
        underlineStyles.byValue.put(1, "\\ul", true);
        underlineStyles.byName.put("\\ulw", 2, true);
        underlineStyles.byValue.put(2, "\\ulw", true);
        underlineStyles.byName.put("\\uld", 4, true);
        underlineStyles.byValue.put(4, "\\uld", true);
        underlineStyles.byName.put("\\uldash", 7, true);
        underlineStyles.byValue.put(7, "\\uldash", true);
        underlineStyles.byName.put("\\uldashd", 9, true);
        underlineStyles.byValue.put(9, "\\uldashd", true);
        underlineStyles.byName.put("\\uldashdd", 10, true);
        underlineStyles.byValue.put(10, "\\uldashdd", true);
        // The entries are not in numeric order, and codes such as 5 and 8 have no underline entry
        // here.
        underlineStyles.byName.put("\\uldb", 3, true);
        underlineStyles.byValue.put(3, "\\uldb", true);
        underlineStyles.byName.put("\\ulhwave", 27, true);
        underlineStyles.byValue.put(27, "\\ulhwave", true);
        underlineStyles.byName.put("\\ulldash", 39, true);
        underlineStyles.byValue.put(39, "\\ulldash", true);
        underlineStyles.byName.put("\\ulth", 6, true);
        underlineStyles.byValue.put(6, "\\ulth", true);
        underlineStyles.byName.put("\\ulthd", 20, true);
        underlineStyles.byValue.put(20, "\\ulthd", true);
        underlineStyles.byName.put("\\ulthdash", 23, true);
        underlineStyles.byValue.put(23, "\\ulthdash", true);
        underlineStyles.byName.put("\\ulthdashd", 25, true);
        underlineStyles.byValue.put(25, "\\ulthdashd", true);
        underlineStyles.byName.put("\\ulthdashdd", 26, true);
        underlineStyles.byValue.put(26, "\\ulthdashdd", true);
        underlineStyles.byName.put("\\ulthldash", 55, true);
        underlineStyles.byValue.put(55, "\\ulthldash", true);
        underlineStyles.byName.put("\\ululdbwave", 43, true);
        underlineStyles.byValue.put(43, "\\ululdbwave", true);
        underlineStyles.byName.put("\\ulwave", 11, true);
        underlineStyles.byValue.put(11, "\\ulwave", true);

        // Shading codes run from 14 to 25 with no gaps: 20 to 25 for the plain patterns and 14 to
        // 19 for their dark forms, in the same pattern order. Codes 20, 23 and 25 also appear in
        // underlineStyles, but the two maps are separate.
        shadingPatterns.byName.put("\\chbghoriz", 20, true);
        shadingPatterns.byValue.put(20, "\\chbghoriz", true);
        shadingPatterns.byName.put("\\chbgvert", 21, true);
        shadingPatterns.byValue.put(21, "\\chbgvert", true);
        shadingPatterns.byName.put("\\chbgfdiag", 22, true);
        shadingPatterns.byValue.put(22, "\\chbgfdiag", true);
        shadingPatterns.byName.put("\\chbgbdiag", 23, true);
        shadingPatterns.byValue.put(23, "\\chbgbdiag", true);
        shadingPatterns.byName.put("\\chbgcross", 24, true);
        shadingPatterns.byValue.put(24, "\\chbgcross", true);
        shadingPatterns.byName.put("\\chbgdcross", 25, true);
        shadingPatterns.byValue.put(25, "\\chbgdcross", true);
        shadingPatterns.byName.put("\\chbgdkhoriz", 14, true);
        shadingPatterns.byValue.put(14, "\\chbgdkhoriz", true);
        shadingPatterns.byName.put("\\chbgdkvert", 15, true);
        shadingPatterns.byValue.put(15, "\\chbgdkvert", true);
        shadingPatterns.byName.put("\\chbgdkfdiag", 16, true);
        shadingPatterns.byValue.put(16, "\\chbgdkfdiag", true);
        shadingPatterns.byName.put("\\chbgdkbdiag", 17, true);
        shadingPatterns.byValue.put(17, "\\chbgdkbdiag", true);
        shadingPatterns.byName.put("\\chbgdkcross", 18, true);
        shadingPatterns.byValue.put(18, "\\chbgdkcross", true);
        shadingPatterns.byName.put("\\chbgdkdcross", 19, true);
        shadingPatterns.byValue.put(19, "\\chbgdkdcross", true);
    }

    /**
     * Vertical text gives \horzvert followed by 1 or 0 from verticalCompress, so compressed
     * vertical text gives \horzvert1. Otherwise the result is \twoinone followed by
     * combineBrackets as it is.
     */
    public static String borderCode(ShapeInfo info) {
        return info.vertical ?
            MessageFormatter.format("\\horzvert{0}", info.verticalCompress ? 1 : 0) :
            MessageFormatter.format("\\twoinone{0}", info.combineBrackets);
    }

    /**
     * Lists the same four control words that accentCode returns, in alphabetical order rather than
     * code order.
     */
    public static final AttributeSet2 accentMarks =
        new AttributeSet2("\\acccircle", "\\acccomma", "\\accdot",
            "\\accunderdot");

    /**
     * Codes 1 to 4 map to dot, comma, circle and under-dot. Zero and any other value give an empty
     * string, so appending the result writes nothing for them.
     */
    public static String accentCode(int accent) {
        switch (accent) {
            case 1:
                return "\\accdot";
            case 2:
                return "\\acccomma";
            case 3:
                return "\\acccircle";
            case 4:
                return "\\accunderdot";
            default:
                return "";
        }
    }
}
