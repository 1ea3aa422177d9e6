package app.render;

/**
 * Tests on span kinds, read off the bits of a kind (see SprmUtil):
 * <ul>
 * <li>bits 10 to 12 (mask 0x1c00), the category: 1024 text (9217 a run, 9747 no-break space,
 * 9752 and 9753 joiners, 9754 bidi marks, 25604 an object), 2048 spaces (10754 a space,
 * 10768 to 10783 the wide and narrow spaces), 3072 dashes and hyphens (11284, 11285, 11799),
 * 4096 the tab (12803), 5120 the break spans;</li>
 * <li>bit 13 (0x2000) content laid inline on a line, bit 14 (0x4000) a span that owns a box
 * (the break spans and 25604, which has both);</li>
 * <li>bit 9 (0x200) a space or control character (no-break space, joiners, bidi marks, spaces,
 * the no-break hyphen, the tab);</li>
 * <li>bit 8 (0x100) a break drawn across the whole line: column (21779), page (21788) and
 * section breaks, and 10528, a page break right after a paragraph mark;</li>
 * <li>for a break span, bits 5 to 7 (mask 0xe0) the kind of mark: 0 line, column and page
 * breaks, 32 paragraph marks (21536, 21537), 64 the cell mark (21577) and the row marks
 * (21586, 21595), 96 section breaks (21857 to 21861), 128 the final mark (21639).</li>
 * </ul>
 */
public final class BiffVersionChecks {
    private static final int CATEGORY = 0x1c00;
    private static final int INLINE = 0x2000;
    private static final int BOXED = 0x4000;
    private static final int SPACE_OR_CONTROL = 0x200;
    private static final int SPANS_LINE = 0x100;
    private static final int MARK = 0xe0;

    private BiffVersionChecks() {
    }

    public static int getCategory(int kind) {
        return kind & CATEGORY;
    }

    private static int markOf(int kind) {
        return SprmUtil.isSpecialSprm(kind) ? kind & MARK : -1;
    }

    /**
     * Inline content that is not an object: text, spaces and dashes.
     */
    public static boolean isTextKind(int kind) {
        int category = getCategory(kind);
        return (kind & (INLINE | BOXED)) == INLINE && category >= 1024 && category <= 3072;
    }

    /**
     * Inline text of category 1024, the characters a word is made of.
     */
    public static boolean isWordKind(int kind) {
        return (kind & (INLINE | BOXED | CATEGORY)) == (INLINE | 1024);
    }

    public static boolean isWordSeparator(int kind) {
        return isWordKind(kind);
    }

    /**
     * Inline text carrying a space or control character, which a renderer may draw as a symbol.
     */
    public static boolean isSymbolKind(int kind) {
        return isTextKind(kind) && (kind & SPACE_OR_CONTROL) != 0;
    }

    public static boolean isSpecialVersion(int kind) {
        return isTextKind(kind);
    }

    public static boolean isTabStop(int kind) {
        return getCategory(kind) == 4096;
    }

    /**
     * An object laid inline, 25604.
     */
    public static boolean isInlineObjectKind(int kind) {
        return (kind & (INLINE | BOXED)) == (INLINE | BOXED);
    }

    public static boolean isObsolete(int kind) {
        return isInlineObjectKind(kind);
    }

    /**
     * A break span: it ends the line it stands on.
     */
    public static boolean isLineEndKind(int kind) {
        return SprmUtil.isSpecialSprm(kind);
    }

    public static boolean endsChain(int kind) {
        return isLineEndKind(kind);
    }

    public static boolean isBreakKind(int kind) {
        return isLineEndKind(kind);
    }

    public static boolean isLegacy(int kind) {
        return isLineEndKind(kind);
    }

    /**
     * A column, page or section break, drawn across the line.
     */
    public static boolean isLineSpanning(int kind) {
        return (kind & SPANS_LINE) != 0;
    }

    public static boolean isTerminalKind(int kind) {
        return isLineSpanning(kind);
    }

    public static boolean isSkippedKind(int kind) {
        return isLineSpanning(kind);
    }

    public static boolean isBlockingKind(int kind) {
        return isLineSpanning(kind);
    }

    /**
     * An object, or a column or page break: laid inline where it stands.
     */
    public static boolean isInlineBreak(int kind) {
        return isInlineObjectKind(kind) || markOf(kind) == 0 && isLineSpanning(kind);
    }

    public static boolean isParagraphMark(int kind) {
        return markOf(kind) == 32;
    }

    /**
     * A mark that ends a paragraph: paragraph, cell, row, section and final marks.
     */
    public static boolean isParagraphEnd(int kind) {
        return markOf(kind) > 0;
    }

    public static boolean isTerminal(int kind) {
        return isParagraphEnd(kind);
    }

    public static boolean isCompatibleVersion(int kind) {
        return isParagraphEnd(kind);
    }

    public static boolean usesTextProperties(int kind) {
        return isParagraphEnd(kind);
    }

    /**
     * The marks of a table: the cell mark and the row marks.
     */
    public static boolean isStartOfRow(int kind) {
        return markOf(kind) == 64;
    }

    public static boolean isSpecialKind(int kind) {
        return isStartOfRow(kind);
    }

    public static boolean isCellMark(int kind) {
        return kind == 21577;
    }

    public static boolean isTextMarker(int kind) {
        return isCellMark(kind);
    }

    public static boolean isRowMark(int kind) {
        return kind == 21586 || kind == 21595;
    }

    public static boolean isRowEnd(int kind) {
        return isRowMark(kind);
    }

    public static boolean isBreakMarker(int kind) {
        return isRowMark(kind);
    }

    public static boolean isFlagged(int kind) {
        return isRowMark(kind);
    }

    public static boolean isSectionBreak(int kind) {
        return markOf(kind) == 96;
    }

    public static boolean supportedType(int kind) {
        return isSectionBreak(kind);
    }

    /**
     * Ends the box it stands in: paragraph end marks, whose paragraph properties go to the box.
     */
    public static boolean isTypeE(int kind) {
        return isParagraphEnd(kind);
    }

    /**
     * Ends a section, the top level of the tree: the section breaks and the document's final mark
     * (21639), which carry the section's layout values.
     */
    public static boolean isTypeA(int kind) {
        return markOf(kind) >= 96;
    }

    /**
     * Ends a cell, one level up: the cell mark and the row marks (a row ends in its own cell).
     */
    public static boolean isTypeB(int kind) {
        return isStartOfRow(kind);
    }

    /**
     * Ends a row, two levels up: the row marks.
     */
    public static boolean isTypeC(int kind) {
        return isRowMark(kind);
    }

    /**
     * Carries the table's properties, three levels up: the row mark 21595, which also holds the
     * table's grid.
     */
    public static boolean isTypeD(int kind) {
        return kind == 21595;
    }

    /**
     * Content that ends no paragraph (text, objects, line, column and page breaks): it goes into
     * the box of the span it stands before and takes that box's level; only the marks open boxes
     * and carry properties up the table levels.
     */
    public static boolean isTypeF(int kind) {
        return !isParagraphEnd(kind);
    }
}
