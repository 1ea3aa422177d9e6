package app.render;

/**
 * The line break rules of newer documents (compatibility level 14 and later, or forced). A break
 * at a cursor falls between the character before it and the character at it.
 */
public final class LayoutCompat {
    /**
     * Characters that may not start a line.
     */
    private static final String NO_BREAK_BEFORE = ")]}>,.;:!?%\u00BB\u2019\u201D\u2030\u3001\u3002\uFF09\uFF0C\uFF0E\uFF1A\uFF1B\uFF1F\uFF01";

    /**
     * Characters that may not end a line.
     */
    private static final String NO_BREAK_AFTER = "([{<$\u00AB\u2018\u201C\uFF08\uFF3B\uFF5B";

    public RunProperties2 runProps;

    public LayoutCompat(RunProperties2 runProps) {
        this.runProps = runProps;
    }

    /**
     * No break before closing punctuation, after opening punctuation, or between a hyphen and the
     * digit after it, so "-5" stays whole.
     */
    public final boolean canBreakAt(TextCursor cursor) {
        char current = charAt(cursor);
        char previous = charBefore(cursor);
        if (NO_BREAK_BEFORE.indexOf(current) >= 0) {
            return false;
        }
        if (previous != 0 && NO_BREAK_AFTER.indexOf(previous) >= 0) {
            return false;
        }
        return !((previous == '-' || previous == '\u2010' || previous == '\u2212') && Character.isDigit(current));
    }

    /**
     * A break is taken between two East Asian ideographs whenever it is allowed, as such text
     * breaks between any two characters.
     */
    public final boolean forcesBreakAt(TextCursor cursor) {
        char previous = charBefore(cursor);
        return previous != 0 && isIdeograph(previous) && isIdeograph(charAt(cursor)) && this.canBreakAt(cursor);
    }

    private static boolean isIdeograph(char ch) {
        return ch >= '\u3040' && ch <= '\u30FF' || ch >= '\u3400' && ch <= '\u9FFF' || ch >= '\uF900' && ch <= '\uFAFF';
    }

    private static char charAt(TextCursor cursor) {
        String text = cursor.getNode().getText();
        return text != null && cursor.index < text.length() ? text.charAt(cursor.index) : 0;
    }

    /**
     * The character before the cursor, looking into the previous span; 0 at the start of the text.
     */
    private static char charBefore(TextCursor cursor) {
        TextCursor previous = new TextCursor(cursor);
        return previous.movePrevious() && !previous.isUnset() ? charAt(previous) : 0;
    }
}
