package app.core;

/**
 * The characters of a paragraph's runs with what the bidi algorithm works out for each. Every
 * character is one long of packed fields: 0 the character (bits 0-15), 1 a flag for a number run
 * with a sign inside right-to-left text (bit 16), 2 the bidi class (bits 17-21, numbered as in
 * BidiTables), 3 the embedding level (bits 22-29) and 4 the index of the run it came from
 * (bits 32-62).
 */
public final class BidiLevels {
    private static final int[] SHIFTS = { 0, 16, 17, 22, 32 };
    private static final int[] WIDTHS = { 16, 1, 5, 8, 31 };

    /**
     * The bits of each field in place.
     */
    public static final long[] TYPE_MASKS = {
        mask(0), mask(1), mask(2), mask(3), mask(4)
    };

    public long[] values;
    /**
     * The paragraph level: 1 for right-to-left paragraphs, else 0.
     */
    public int baseLevel;
    /**
     * True when nothing is left to work out: left-to-right text in a left-to-right paragraph.
     */
    public boolean resolved;
    /**
     * The text holds right-to-left characters (classes R or AL).
     */
    public boolean rtl;
    /**
     * The text holds Arabic letters (class AL).
     */
    public boolean arabic;
    /**
     * Reorder and mirror the characters themselves into visual order. The runs of a document keep
     * their logical order, so this stays false.
     */
    public boolean groupRuns;
    /**
     * Lower number runs to the level around them and put the pieces in visual order; done in
     * right-to-left sections.
     */
    public boolean mirrorChars;

    public BidiLevels(NamedIntArray[] runs, boolean sectionRtl, boolean rightToLeft) {
        int length = 0;
        for (NamedIntArray run : runs) {
            length += run.name.length();
        }
        this.values = new long[length];
        this.baseLevel = rightToLeft ? 1 : 0;
        int pos = 0;
        for (int r = 0; r < runs.length; r++) {
            String text = runs[r].name;
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                int type = BidiTables.typeOf(c);
                this.rtl |= type == 3 || type == 4;
                this.arabic |= type == 4;
                this.values[pos] = (long) c | ((long) type << SHIFTS[2]) | ((long) this.baseLevel << SHIFTS[3])
                        | ((long) r << SHIFTS[4]);
                pos++;
            }
        }
        this.mirrorChars = sectionRtl;
        this.groupRuns = false;
        this.resolved = !this.rtl && this.baseLevel == 0;
    }

    private static long mask(int field) {
        return ((1L << WIDTHS[field]) - 1) << SHIFTS[field];
    }

    public final long getBits(int index, int field) {
        return (this.values[index] & TYPE_MASKS[field]) >>> SHIFTS[field];
    }

    public final void setBits(int index, int field, long value) {
        this.values[index] = (this.values[index] & ~TYPE_MASKS[field]) | ((value << SHIFTS[field]) & TYPE_MASKS[field]);
    }

    public final char getChar(int index) {
        return (char) this.getBits(index, 0);
    }

    public final int getType(int index) {
        return (int) this.getBits(index, 2);
    }

    public final void setType(int index, int type) {
        this.setBits(index, 2, type);
    }

    public final int getLevel(int index) {
        return (int) this.getBits(index, 3);
    }

    public final void setLevel(int index, int level) {
        this.setBits(index, 3, level);
    }

    /**
     * The explicit embedding and override characters (U+202A to U+202E), which take no part in
     * the result.
     */
    public static boolean isRemovable(char c) {
        return c >= '\u202a' && c <= '\u202e';
    }

    /**
     * 0 (left-to-right) for even levels, 3 (right-to-left) for odd ones.
     */
    public static int directionOfLevel(int level) {
        return (level & 1) == 0 ? 0 : 3;
    }

    /**
     * Classes that end up neutral: separators and terminators left over (ES, ET, CS), BN, and the
     * neutrals B, S, WS and ON.
     */
    public static boolean isNeutralType(int type) {
        return type == 9 || type == 10 || type == 12 || (type >= 14 && type <= 18);
    }

    /**
     * Classes that take their direction from the strong text around them: BN and the neutrals.
     */
    public static boolean isSeparator(int type) {
        return type >= 14 && type <= 18;
    }

    public static void reverseVariants(NamedVariant[] variants, int from, int count) {
        for (int i = from, j = from + count - 1; i < j; i++, j--) {
            NamedVariant v = variants[i];
            variants[i] = variants[j];
            variants[j] = v;
        }
    }

    /**
     * A stretch of characters at one level, with the directions at its start and end.
     */
    public static final class Run {
        public int start;
        public int end;
        public int sos;
        public int eos;
        public int level;

        public Run(int start, int end, int sos, int eos, int level) {
            this.start = start;
            this.end = end;
            this.sos = sos;
            this.eos = eos;
            this.level = level;
        }
    }
}
