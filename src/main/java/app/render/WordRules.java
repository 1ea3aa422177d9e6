package app.render;

/**
 * Tests on span kinds that the element tracker makes when it takes spans out (the kinds are
 * described in BiffVersionChecks).
 */
public final class WordRules {

    private WordRules() {
    }

    /**
     * A mark that closes the run of spans a field lays out: a paragraph, cell, row, section or
     * final mark.
     */
    public static boolean isRangeEnd(int kind) {
        return BiffVersionChecks.isParagraphEnd(kind);
    }

    /**
     * A section break, which is linked to the section break after it when it is taken out. The
     * tracker tests both the stored kind and the kind getSpanKind rewrites it to.
     */
    public static boolean isLinkType(int kind) {
        return BiffVersionChecks.isSectionBreak(kind);
    }
}
