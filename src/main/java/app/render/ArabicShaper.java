package app.render;

/**
 * Replaces Arabic letters with the presentation form their neighbours call for (isolated, final,
 * initial or medial), and lam followed by alef with their ligature. Marks (harakat) are passed
 * over when the neighbours are looked for.
 */
public final class ArabicShaper extends EditableText {
    /**
     * Isolated form of each letter from U+0621 to U+064A, followed in the table by its final,
     * initial and medial forms; 0 for the code points that have none.
     */
    public static final char[] ISOLATED_FORMS = {
        '\ufe80', '\ufe81', '\ufe83', '\ufe85', '\ufe87', '\ufe89', '\ufe8d', '\ufe8f', '\ufe93',
        '\ufe95', '\ufe99', '\ufe9d', '\ufea1', '\ufea5', '\ufea9', '\ufeab', '\ufead', '\ufeaf',
        '\ufeb1', '\ufeb5', '\ufeb9', '\ufebd', '\ufec1', '\ufec5', '\ufec9', '\ufecd', 0, 0, 0, 0,
        0, 0, '\ufed1', '\ufed5', '\ufed9', '\ufedd', '\ufee1', '\ufee5', '\ufee9', '\ufeed',
        '\ufeef', '\ufef1'
    };

    /**
     * Joining type of the same letters: 0 joins neither side, 1 joins only the letter before it
     * (right-joining), 2 joins both sides.
     */
    public static final byte[] JOINING = {
        0, 1, 1, 1, 1, 2, 1, 2, 1, 2, 2, 2, 2, 2, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 0, 0, 0, 0,
        0, 0, 2, 2, 2, 2, 2, 2, 2, 1, 1, 2
    };

    public ArabicShaper(FontTableWrapper fontTable) {
        super(fontTable);
    }

    @Override
    public final void onChanged() {
        int length = this.storage.totalLength;
        for (int i = 0; i < length; i++) {
            char ch = this.storage.charAt(i);
            int next = this.nextLetter(i, length);
            if (ch == '\u0644' && next == i + 1 && lamAlefIndex(this.storage.charAt(next)) >= 0) {
                // Lam and the alef right after it become one ligature, final when the letter
                // before joins it.
                int base = this.indexMap.text.length;
                this.indexMap.appendChar(ch, i);
                char ligature = (char) (0xfef5 + lamAlefIndex(this.storage.charAt(next)) * 2 + (this.joinsBefore(i) ? 1 : 0));
                this.insertChar(ligature, base, next);
                i = next;
                continue;
            }
            this.indexMap.appendChar(this.shape(ch, i, next, length), i);
        }
        this.indexMap.applyLineBreaks();
    }

    public final char shape(char ch, int index, int next, int length) {
        int type = joiningType(ch);
        if (type < 0 || type == 3) {
            return ch;
        }
        char isolated = ISOLATED_FORMS[ch - 0x0621];
        boolean before = this.joinsBefore(index);
        boolean after = type == 2 && next < length && joiningType(this.storage.charAt(next)) > 0;
        if (type == 0) {
            return isolated;
        }
        if (type == 1) {
            return before ? (char) (isolated + 1) : isolated;
        }
        if (before) {
            return after ? (char) (isolated + 3) : (char) (isolated + 1);
        }
        return after ? (char) (isolated + 2) : isolated;
    }

    /**
     * Whether the letter before index, marks passed over, joins the letter that follows it.
     */
    public final boolean joinsBefore(int index) {
        for (int i = index - 1; i >= 0; i--) {
            char ch = this.storage.charAt(i);
            if (!isMark(ch)) {
                return ch == '\u0640' || joiningType(ch) == 2;
            }
        }
        return false;
    }

    /**
     * The index of the next character that is not a mark, or length when there is none.
     */
    public final int nextLetter(int index, int length) {
        int i = index + 1;
        while (i < length && isMark(this.storage.charAt(i))) {
            i++;
        }
        return i;
    }

    /**
     * The joining type of an Arabic letter that has presentation forms, 3 for tatweel, which
     * joins both sides but keeps its form, and -1 for any other character.
     */
    public static int joiningType(char ch) {
        if (ch == '\u0640') {
            return 3;
        }
        if (ch < 0x0621 || ch > 0x064a || ISOLATED_FORMS[ch - 0x0621] == 0) {
            return -1;
        }
        return JOINING[ch - 0x0621];
    }

    public static boolean isMark(char ch) {
        return ch >= '\u064b' && ch <= '\u065f' || ch == '\u0670';
    }

    /**
     * 0 to 3 for alef with madda, with hamza above, with hamza below and plain alef; -1 otherwise.
     */
    public static int lamAlefIndex(char ch) {
        switch (ch) {
            case '\u0622':
                return 0;
            case '\u0623':
                return 1;
            case '\u0625':
                return 2;
            case '\u0627':
                return 3;
            default:
                return -1;
        }
    }
}
