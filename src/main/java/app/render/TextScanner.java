package app.render;

import app.core.MessageFormatter;
import doc.util.Strings;

/**
 * A helper class to scan through a string and extract pieces of text.
 */
public final class TextScanner {
    
    public String  text;
    public int     position;
    
    public TextScanner(String input) {
        text = input;
    }
    
    /**
     * No bounds check: call only while isAtEnd() is false, otherwise charAt throws.
     */
    public final char peekChar() {
        return text.charAt(position);
    }
    
    public final boolean isAtEnd() {
        // A null text counts as already at the end, so scanning loops stop without reading it.
        return text == null || this.position >= text.length();
    }
    
    public final void advance() {
        ++position;
    }
    
    /**
     * Checks if the specified string is found at the current position; if it is, the position is advanced past it.
     */
    public final boolean matchAndAdvance(String toMatch) {
        if (MessageFormatter.compareRegion(text, position, toMatch, toMatch.length(), false) == 0) {
            position += toMatch.length();
            return true;
        }
        return false;
    }
    
    public final void skipWhitespace() {
        while (!this.isAtEnd() && Strings.isWhitespace(peekChar())) {
            advance();
        }
    }
}
