/*
 * Splits text into runs for font selection. Each advance call steps past the previous run, then
 * walks the code points, asking the subclass's fontForCodePoint for a font and stopping at the
 * first code point that Strings.isRunBreak reports for that font. After each true result the
 * caller reads the run through currentToken, matched and hasGlyph.
 */
package app.core;

import doc.util.Strings;

public abstract class TextRunScanner {

    public String text;

    public Font currentFont;

    public int tokenLength;

    public boolean matched;

    public CharIterator tokens = new CharIterator("");

    public int position;

    public boolean hasGlyph;

    // Moves to the next run; returns false once the whole text has been consumed.
    public final boolean advance() {
        // position and tokenLength both start at 0, so the first call scans from the start of the
        // text.
        position += tokenLength;
        if (position >= text.length()) {
            return false;
        }

        int chars = position;
        // Code points are read from this substring, while chars counts UTF-16 units from the start
        // of the full text.
        var sub = text.substring(chars);

        tokens.reset(sub);

        while (tokens.hasNext()) {
            if (tokens.pos == 0) {
                throw new IllegalStateException("Enumerator has not been started.");
            }
            final int c = tokens.current;
            if (!Strings.isValidCodePoint(c)) {
                throw new IllegalArgumentException("Parameter name: utf32Char");
            }

            currentFont = fontForCodePoint(c);
            if (Strings.isRunBreak(c, currentFont)) {
                // Characters before the break are returned first as an unmatched run. The break
                // code point becomes the next run, one char long or two for a surrogate pair, and
                // hasGlyph records whether the font's range bits cover it.
                if (chars != position) {
                    tokenLength = chars - position;
                    matched = false;
                    return true;
                }
                tokenLength = Strings.isSupplementary(c) ? 2 : 1;
                matched = true;
                hasGlyph = currentFont.supportsCodePoint(c);

                return true;
            }

            chars += (Strings.isSupplementary(c) ? 2 : 1);
        }

        // When no break is found, the rest of the text forms one unmatched run, so the next call
        // returns false.
        tokenLength = text.length() - position;
        matched = false;
        hasGlyph = false;

        return true;
    }

    // utf32
    public abstract Font fontForCodePoint(int utf32Char);

    public TextRunScanner(final String text) {
        // The result is ignored, so the constructor rejects no text.
        StringUtil.isNotEmpty(text);
        this.text = text;
        position = tokenLength = 0;
        currentFont = null;
        matched = false;
        hasGlyph = false;
    }

    public final String currentToken() {
        return text.substring(position, position + tokenLength);
    }
}
