package app.render;

import app.core.PropertyMap;

/**
 * Two-way tables between paragraph control words of RTF and the codes the document model keeps
 * for them: RtfControlHandler and ListDestination read a word into its code, ParagraphWriter2
 * writes a code back as its word. A code with no word reads back as null, so nothing is written.
 */
public final class ControlWordTables {
    /**
     * Paragraph alignment (1610): 0 left, 1 center, 2 right, 3 justified, 4 distributed. The
     * kashida and Thai codes have words with a parameter of their own.
     */
    public static PropertyMap justificationCodes = new PropertyMap(true);
    /**
     * Font alignment of the paragraph (1510): 0 top, 1 center, 2 baseline, 3 bottom, 4 auto.
     */
    public static PropertyMap tabAlignCodes = new PropertyMap(true);
    /**
     * Leader of a tab stop: 0 none, which has no word, 1 dots, 2 hyphens, 3 underline, 4 thick
     * line, 5 middle dots.
     */
    public static PropertyMap tabLeaderCodes = new PropertyMap(true);
    /**
     * Horizontal alignment of a frame (1290): 1 left, 2 center, 3 right, 4 inside, 5 outside.
     */
    public static PropertyMap horizontalPositionCodes = new PropertyMap(true);
    /**
     * Vertical alignment of a frame (1300): -1 inline, 1 top, 2 center, 3 bottom, 4 inside, 5
     * outside.
     */
    public static PropertyMap verticalPositionCodes = new PropertyMap(true);
    /**
     * What a frame is placed against, horizontally (1320) and vertically (1330): 0 margin, 1
     * page, 2 column or paragraph.
     */
    public static PropertyMap positionAnchorCodes = new PropertyMap(true);
    public static PropertyMap verticalAnchorCodes = new PropertyMap(true);
    /**
     * Shading patterns, with the codes of the cell and character shading words.
     */
    public static PropertyMap fillPatterns = new PropertyMap(true);
    /**
     * Text flow in a frame (1480), with the codes of the cell text directions.
     */
    public static PropertyMap textDirectionCodes = new PropertyMap(true);
    /**
     * Number formats of the old paragraph numbering, coded as the list levels code them; \pndec,
     * \pnucltr and \pnlvlblt are read by ListDestination itself.
     */
    public static PropertyMap numberingCodes = new PropertyMap(true);

    private ControlWordTables() {
    }

    static {
        justificationCodes.putInt("\\ql", 0);
        justificationCodes.putInt("\\qc", 1);
        justificationCodes.putInt("\\qr", 2);
        justificationCodes.putInt("\\qj", 3);
        justificationCodes.putInt("\\qd", 4);
        tabAlignCodes.putInt("\\fahang", 0);
        tabAlignCodes.putInt("\\facenter", 1);
        tabAlignCodes.putInt("\\faroman", 2);
        tabAlignCodes.putInt("\\favar", 3);
        tabAlignCodes.putInt("\\faauto", 4);
        tabLeaderCodes.putInt("\\tldot", 1);
        tabLeaderCodes.putInt("\\tlhyph", 2);
        tabLeaderCodes.putInt("\\tlul", 3);
        tabLeaderCodes.putInt("\\tlth", 4);
        tabLeaderCodes.putInt("\\tlmdot", 5);
        horizontalPositionCodes.putInt("\\posxl", 1);
        horizontalPositionCodes.putInt("\\posxc", 2);
        horizontalPositionCodes.putInt("\\posxr", 3);
        horizontalPositionCodes.putInt("\\posxi", 4);
        horizontalPositionCodes.putInt("\\posxo", 5);
        verticalPositionCodes.putInt("\\posyil", -1);
        verticalPositionCodes.putInt("\\posyt", 1);
        verticalPositionCodes.putInt("\\posyc", 2);
        verticalPositionCodes.putInt("\\posyb", 3);
        verticalPositionCodes.putInt("\\posyin", 4);
        verticalPositionCodes.putInt("\\posyout", 5);
        positionAnchorCodes.putInt("\\phmrg", 0);
        positionAnchorCodes.putInt("\\phpg", 1);
        positionAnchorCodes.putInt("\\phcol", 2);
        verticalAnchorCodes.putInt("\\pvmrg", 0);
        verticalAnchorCodes.putInt("\\pvpg", 1);
        verticalAnchorCodes.putInt("\\pvpara", 2);
        fillPatterns.putInt("\\bgdkhoriz", 14);
        fillPatterns.putInt("\\bgdkvert", 15);
        fillPatterns.putInt("\\bgdkfdiag", 16);
        fillPatterns.putInt("\\bgdkbdiag", 17);
        fillPatterns.putInt("\\bgdkcross", 18);
        fillPatterns.putInt("\\bgdkdcross", 19);
        fillPatterns.putInt("\\bghoriz", 20);
        fillPatterns.putInt("\\bgvert", 21);
        fillPatterns.putInt("\\bgfdiag", 22);
        fillPatterns.putInt("\\bgbdiag", 23);
        fillPatterns.putInt("\\bgcross", 24);
        fillPatterns.putInt("\\bgdcross", 25);
        textDirectionCodes.putInt("\\frmtxlrtb", 0);
        textDirectionCodes.putInt("\\frmtxtbrl", 1);
        textDirectionCodes.putInt("\\frmtxbtlr", 3);
        textDirectionCodes.putInt("\\frmtxlrtbv", 4);
        textDirectionCodes.putInt("\\frmtxtbrlv", 5);
        numberingCodes.putInt("\\pnucrm", 1);
        numberingCodes.putInt("\\pnlcrm", 2);
        numberingCodes.putInt("\\pnlcltr", 4);
        numberingCodes.putInt("\\pnord", 5);
        numberingCodes.putInt("\\pncard", 6);
        numberingCodes.putInt("\\pnordt", 7);
        numberingCodes.putInt("\\pndbnum", 10);
        numberingCodes.putInt("\\pndbnumd", 11);
        numberingCodes.putInt("\\pnaiu", 12);
        numberingCodes.putInt("\\pniroha", 13);
        numberingCodes.putInt("\\pndecd", 14);
        numberingCodes.putInt("\\pndbnuml", 16);
        numberingCodes.putInt("\\pndbnumk", 17);
        numberingCodes.putInt("\\pncnum", 18);
        numberingCodes.putInt("\\pnaiud", 20);
        numberingCodes.putInt("\\pnirohad", 21);
        numberingCodes.putInt("\\pnganada", 24);
        numberingCodes.putInt("\\pnchosung", 25);
        numberingCodes.putInt("\\pngbnum", 26);
        numberingCodes.putInt("\\pngbnumd", 27);
        numberingCodes.putInt("\\pngbnuml", 28);
        numberingCodes.putInt("\\pngbnumk", 29);
        numberingCodes.putInt("\\pnzodiac", 30);
        numberingCodes.putInt("\\pnzodiacd", 31);
        numberingCodes.putInt("\\pnzodiacl", 32);
    }
}
