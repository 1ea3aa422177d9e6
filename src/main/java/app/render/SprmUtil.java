package app.render;

/**
 * Tests on span kinds. Bits 10 to 12 of a kind (mask 0x1c00) give its category: 1024 and 3072 are
 * text runs, 5120 the break spans (line, paragraph, cell, row, column, page and section marks,
 * 0x5400 to 0x55ff), whose bits 5 to 7 (mask 0xe0) tell the kind of mark.
 */
public final class SprmUtil {
    private SprmUtil() {
    }

    /**
     * True for a break span: category 5120, e.g. 21537 (paragraph mark) or 21788 (page break).
     */
    public static boolean isSpecialSprm(int kind) {
        return (kind & 0x1c00) == 5120;
    }

    public static boolean isSpecial(int kind) {
        return isSpecialSprm(kind);
    }

    /**
     * A break span ends the text that can be laid on after it.
     */
    public static boolean isTerminator(int kind) {
        return isSpecialSprm(kind);
    }

    /**
     * Kind 0 is the span with no kind, which holds no content.
     */
    public static boolean isNotValid(int kind) {
        return kind == 0;
    }
}
