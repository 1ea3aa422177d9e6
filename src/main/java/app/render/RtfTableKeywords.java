/*
 * Holds the RTF control words used for table and cell formatting together with their integer
 * codes, in maps filled once by the static block. Each keyword is registered in both directions,
 * byKeyword for reading a word into its code and byCode for writing a code back out, so the two
 * stay inverse. Cell and table maps share codes for matching properties, letting one value be
 * emitted with either prefix. getStyleKeyword() separately supplies the opening word of a
 * stylesheet entry for a style kind.
 */
package app.render;

import app.core.PropertyMap;

public final class RtfTableKeywords {

    // Stylesheet keyword that opens the entry of a style kind: 1 paragraph, 2 character, 3 table.
    public static String getStyleKeyword(int kind) {
        // Any kind other than 1, 2 or 3, including 0, throws, so callers must pass a known style
        // kind.
        switch (kind) {
            case 1:
                return "\\s";
            case 2:
                return "\\*\\cs";
            case 3:
                return "\\*\\ts";
            default:
                throw new IllegalStateException("Unexpected style type.");
        }
    }

    /**
     * Cell vertical alignment words mapped to codes 0, 1 and 2, the same codes tableVerticalAlign
     * uses with its \ts prefix.
     */
    public static PropertyMap cellVerticalAlign = new PropertyMap(true);

    public static PropertyMap tableVerticalAlign = new PropertyMap(true);

    /**
     * Cell text flow words; the codes are not in keyword order, so a code must be looked up here
     * rather than derived from position.
     */
    public static PropertyMap textDirection = new PropertyMap(true);

    /**
     * Cell background pattern words mapped to codes 14 to 25, shared with tableShading.
     */
    public static PropertyMap cellShading = new PropertyMap(true);

    public static PropertyMap tableShading = new PropertyMap(true);

    /**
     * Conditional table style words mapped to codes 1 to 12, plus an entry for code 0.
     */
    public static PropertyMap tableStyleFlags = new PropertyMap(true);

    /**
     * Cell border and diagonal words mapped to codes 3110 to 3160.
     */
    public static PropertyMap cellBorders = new PropertyMap(true);

    /**
     * Table style border words using the same codes as cellBorders for the four sides and two
     * diagonals, plus two codes with no cell counterpart.
     */
    public static PropertyMap tableBorders = new PropertyMap(true);

    static {
        // Every entry is written twice, once per direction; adding a keyword to only one side
        // would let reading and writing disagree.
        cellVerticalAlign.byKeyword.putKeyword("\\clvertalt", 0, true);
        cellVerticalAlign.byCode.putCode(0, "\\clvertalt", true);
        cellVerticalAlign.byKeyword.putKeyword("\\clvertalc", 1, true);
        cellVerticalAlign.byCode.putCode(1, "\\clvertalc", true);
        cellVerticalAlign.byKeyword.putKeyword("\\clvertalb", 2, true);
        cellVerticalAlign.byCode.putCode(2, "\\clvertalb", true);
        tableVerticalAlign.byKeyword.putKeyword("\\tsvertalt", 0, true);
        tableVerticalAlign.byCode.putCode(0, "\\tsvertalt", true);
        tableVerticalAlign.byKeyword.putKeyword("\\tsvertalc", 1, true);
        tableVerticalAlign.byCode.putCode(1, "\\tsvertalc", true);
        tableVerticalAlign.byKeyword.putKeyword("\\tsvertalb", 2, true);
        tableVerticalAlign.byCode.putCode(2, "\\tsvertalb", true);
        textDirection.byKeyword.putKeyword("\\cltxlrtb", 0, true);
        textDirection.byCode.putCode(0, "\\cltxlrtb", true);
        // \cltxbtlr maps to 3 and \cltxtbrl to 1, so a code written back always returns the word
        // it was read from.
        textDirection.byKeyword.putKeyword("\\cltxbtlr", 3, true);
        textDirection.byCode.putCode(3, "\\cltxbtlr", true);
        textDirection.byKeyword.putKeyword("\\cltxtbrl", 1, true);
        textDirection.byCode.putCode(1, "\\cltxtbrl", true);
        textDirection.byKeyword.putKeyword("\\cltxlrtbv", 4, true);
        textDirection.byCode.putCode(4, "\\cltxlrtbv", true);
        textDirection.byKeyword.putKeyword("\\cltxtbrlv", 5, true);
        textDirection.byCode.putCode(5, "\\cltxtbrlv", true);
        cellShading.byKeyword.putKeyword("\\clbghoriz", 20, true);
        cellShading.byCode.putCode(20, "\\clbghoriz", true);
        cellShading.byKeyword.putKeyword("\\clbgvert", 21, true);
        cellShading.byCode.putCode(21, "\\clbgvert", true);
        cellShading.byKeyword.putKeyword("\\clbgfdiag", 22, true);
        cellShading.byCode.putCode(22, "\\clbgfdiag", true);
        cellShading.byKeyword.putKeyword("\\clbgbdiag", 23, true);
        cellShading.byCode.putCode(23, "\\clbgbdiag", true);
        cellShading.byKeyword.putKeyword("\\clbgcross", 24, true);
        cellShading.byCode.putCode(24, "\\clbgcross", true);
        cellShading.byKeyword.putKeyword("\\clbgdcross", 25, true);
        cellShading.byCode.putCode(25, "\\clbgdcross", true);
        // The dark pattern variants take codes 14 to 19 and the plain ones 20 to 25, in the same
        // pattern order within each group.
        cellShading.byKeyword.putKeyword("\\clbgdkhoriz", 14, true);
        cellShading.byCode.putCode(14, "\\clbgdkhoriz", true);
        cellShading.byKeyword.putKeyword("\\clbgdkvert", 15, true);
        cellShading.byCode.putCode(15, "\\clbgdkvert", true);
        cellShading.byKeyword.putKeyword("\\clbgdkfdiag", 16, true);
        cellShading.byCode.putCode(16, "\\clbgdkfdiag", true);
        cellShading.byKeyword.putKeyword("\\clbgdkbdiag", 17, true);
        cellShading.byCode.putCode(17, "\\clbgdkbdiag", true);
        cellShading.byKeyword.putKeyword("\\clbgdkcross", 18, true);
        cellShading.byCode.putCode(18, "\\clbgdkcross", true);
        cellShading.byKeyword.putKeyword("\\clbgdkdcross", 19, true);
        cellShading.byCode.putCode(19, "\\clbgdkdcross", true);
        tableShading.byKeyword.putKeyword("\\tsbghoriz", 20, true);
        tableShading.byCode.putCode(20, "\\tsbghoriz", true);
        tableShading.byKeyword.putKeyword("\\tsbgvert", 21, true);
        tableShading.byCode.putCode(21, "\\tsbgvert", true);
        tableShading.byKeyword.putKeyword("\\tsbgfdiag", 22, true);
        tableShading.byCode.putCode(22, "\\tsbgfdiag", true);
        tableShading.byKeyword.putKeyword("\\tsbgbdiag", 23, true);
        tableShading.byCode.putCode(23, "\\tsbgbdiag", true);
        tableShading.byKeyword.putKeyword("\\tsbgcross", 24, true);
        tableShading.byCode.putCode(24, "\\tsbgcross", true);
        tableShading.byKeyword.putKeyword("\\tsbgdcross", 25, true);
        tableShading.byCode.putCode(25, "\\tsbgdcross", true);
        // Spelled \tsbgdkhor rather than the cell map's \clbgdkhoriz, yet both map to 14, so code
        // 14 converts between the two spellings.
        tableShading.byKeyword.putKeyword("\\tsbgdkhor", 14, true);
        tableShading.byCode.putCode(14, "\\tsbgdkhor", true);
        tableShading.byKeyword.putKeyword("\\tsbgdkvert", 15, true);
        tableShading.byCode.putCode(15, "\\tsbgdkvert", true);
        tableShading.byKeyword.putKeyword("\\tsbgdkfdiag", 16, true);
        tableShading.byCode.putCode(16, "\\tsbgdkfdiag", true);
        tableShading.byKeyword.putKeyword("\\tsbgdkbdiag", 17, true);
        tableShading.byCode.putCode(17, "\\tsbgdkbdiag", true);
        tableShading.byKeyword.putKeyword("\\tsbgdkcross", 18, true);
        tableShading.byCode.putCode(18, "\\tsbgdkcross", true);
        tableShading.byKeyword.putKeyword("\\tsbgdkdcross", 19, true);
        tableShading.byCode.putCode(19, "\\tsbgdkdcross", true);
        tableStyleFlags.byKeyword.putKeyword("\\tscbandhorzodd", 1, true);
        tableStyleFlags.byCode.putCode(1, "\\tscbandhorzodd", true);
        tableStyleFlags.byKeyword.putKeyword("\\tscbandvertodd", 2, true);
        tableStyleFlags.byCode.putCode(2, "\\tscbandvertodd", true);
        tableStyleFlags.byKeyword.putKeyword("\\tscbandhorzeven", 3, true);
        tableStyleFlags.byCode.putCode(3, "\\tscbandhorzeven", true);
        tableStyleFlags.byKeyword.putKeyword("\\tscbandverteven", 4, true);
        tableStyleFlags.byCode.putCode(4, "\\tscbandverteven", true);
        tableStyleFlags.byKeyword.putKeyword("\\tscfirstcol", 5, true);
        tableStyleFlags.byCode.putCode(5, "\\tscfirstcol", true);
        tableStyleFlags.byKeyword.putKeyword("\\tscfirstrow", 6, true);
        tableStyleFlags.byCode.putCode(6, "\\tscfirstrow", true);
        tableStyleFlags.byKeyword.putKeyword("\\tsclastcol", 7, true);
        tableStyleFlags.byCode.putCode(7, "\\tsclastcol", true);
        tableStyleFlags.byKeyword.putKeyword("\\tsclastrow", 8, true);
        tableStyleFlags.byCode.putCode(8, "\\tsclastrow", true);
        tableStyleFlags.byKeyword.putKeyword("\\tscnecell", 9, true);
        tableStyleFlags.byCode.putCode(9, "\\tscnecell", true);
        tableStyleFlags.byKeyword.putKeyword("\\tscnwcell", 10, true);
        tableStyleFlags.byCode.putCode(10, "\\tscnwcell", true);
        tableStyleFlags.byKeyword.putKeyword("\\tscsecell", 11, true);
        tableStyleFlags.byCode.putCode(11, "\\tscsecell", true);
        tableStyleFlags.byKeyword.putKeyword("\\tscswcell", 12, true);
        tableStyleFlags.byCode.putCode(12, "\\tscswcell", true);
        // Code 0 is paired with the empty string, so a lookup of 0 in either direction finds an
        // entry.
        tableStyleFlags.byKeyword.putKeyword("", 0, true);
        tableStyleFlags.byCode.putCode(0, "", true);
        cellBorders.byKeyword.putKeyword("\\clbrdrl", 3120, true);
        cellBorders.byCode.putCode(3120, "\\clbrdrl", true);
        cellBorders.byKeyword.putKeyword("\\clbrdrr", 3140, true);
        cellBorders.byCode.putCode(3140, "\\clbrdrr", true);
        cellBorders.byKeyword.putKeyword("\\clbrdrt", 3110, true);
        cellBorders.byCode.putCode(3110, "\\clbrdrt", true);
        cellBorders.byKeyword.putKeyword("\\clbrdrb", 3130, true);
        cellBorders.byCode.putCode(3130, "\\clbrdrb", true);
        // The diagonal codes pair by number, not by name: 3160 is \cldgll here but \tsbrdrdgr in
        // tableBorders, and 3150 is \cldglu here but \tsbrdrdgl there.
        cellBorders.byKeyword.putKeyword("\\cldgll", 3160, true);
        cellBorders.byCode.putCode(3160, "\\cldgll", true);
        cellBorders.byKeyword.putKeyword("\\cldglu", 3150, true);
        cellBorders.byCode.putCode(3150, "\\cldglu", true);
        tableBorders.byKeyword.putKeyword("\\tsbrdrl", 3120, true);
        tableBorders.byCode.putCode(3120, "\\tsbrdrl", true);
        tableBorders.byKeyword.putKeyword("\\tsbrdrr", 3140, true);
        tableBorders.byCode.putCode(3140, "\\tsbrdrr", true);
        tableBorders.byKeyword.putKeyword("\\tsbrdrt", 3110, true);
        tableBorders.byCode.putCode(3110, "\\tsbrdrt", true);
        tableBorders.byKeyword.putKeyword("\\tsbrdrb", 3130, true);
        tableBorders.byCode.putCode(3130, "\\tsbrdrb", true);
        tableBorders.byKeyword.putKeyword("\\tsbrdrdgr", 3160, true);
        tableBorders.byCode.putCode(3160, "\\tsbrdrdgr", true);
        tableBorders.byKeyword.putKeyword("\\tsbrdrdgl", 3150, true);
        tableBorders.byCode.putCode(3150, "\\tsbrdrdgl", true);
        // Codes 3200 and 3210 exist only in the table map, so looking them up in cellBorders finds
        // nothing.
        tableBorders.byKeyword.putKeyword("\\tsbrdrh", 3200, true);
        tableBorders.byCode.putCode(3200, "\\tsbrdrh", true);
        tableBorders.byKeyword.putKeyword("\\tsbrdrv", 3210, true);
        tableBorders.byCode.putCode(3210, "\\tsbrdrv", true);
    }

}
