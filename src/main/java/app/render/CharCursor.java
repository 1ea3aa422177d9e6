package app.render;

import doc.util.Strings;

/**
 * Cursor over the characters of a string.
 */
public final class CharCursor
{
    /**
     * the current position.
     *
     */
    public int pos;

    /**
     * the current character.
     *
     */
    public char current;

    /**
     * the next character.
     *
     */
    public char next;

    /**
     * a reference to the string.
     */
    public String text;

    /**
     * After construction pos is -1, so current is the sentinel and next holds the first character.
     */
    public CharCursor(String text)
    {
        // Replace all newlines with \n.
        StringBuilder result = new StringBuilder(text);

        // CRLF must be replaced before a lone CR, or each CRLF would become two newlines.
        Strings.replaceAll(result, "\r\n", "\n");
        Strings.replaceChar(result, '\r', '\n');
        //  Replace the end-of-text marker character with '\0'.
        Strings.replaceChar(result, '\uffff', '\0');
        // U+FFFF in the text has become '\0', so it cannot be confused with the out-of-range
        // sentinel used by seek.
        this.text = result.toString();
        //  Move to the starting position.
        seek(-1);
    }

    /**
     * Checks if the cursor position is in range.
     */
    public final boolean inRange(int p)
    {
        return p >= 0 && p < text.length();
    }

    /**
     * Moves the cursor to the given character position.
     */
    public final void seek(int p)
    {
        pos = p;
        current = inRange(p) ? text.charAt(p) : '\uffff';
        next = inRange(p + 1) ? text.charAt(p + 1) : '\uffff';
    }

    /**
     * Gets text ahead of the cursor position.
     *
     */
    public final String readAhead(int c)
    {
        int p = pos + 1;

        // All c characters must exist or nothing is returned; for "abc" at pos -1, readAhead(2)
        // gives "ab" and readAhead(4) gives "".
        if (c <= 0 || !inRange(p) || !inRange(c + p - 1))
            return "";

        return text.substring(p, c + p);
    }

    /**
     * Moves the cursor by the given number of characters.
     */
    public final void advance(int count)
    {
        seek(pos + count);
    }

    /**
     * Creates a new RowIndex mark for the current cursor position.
     */
    public final RowIndex mark()
    {
        return new RowIndex(this, pos);
    }

    /**
     * Sets the cursor to the previous character.
     */
    public final void back()
    {
        seek(pos - 1);
    }
}
