/*
 * Exposes a String as a character source read one char at a time: advance moves the index forward
 * and reports whether a character remains, and currentChar reads at that index. The other
 * interface methods return fixed values.
 */
package app.render;

public final class StringCharSource implements ShapeOptions {

    public String text;

    public int index;

    /**
     * index starts at -1 so that advance lands on 0; for a non-empty string, currentChar() then
     * returns the first character.
     */
    public StringCharSource(String value) {
        this.text = value;
        this.index = -1;
        advance();
    }

    @Override
    public final int getStartIndex() {
        return 1024;
    }

    @Override
    public final boolean isAtEnd() {
        // Empty text is at its end right after construction.
        return (this.index >= this.text.length());
    }

    @Override
    public final int getEndIndex() {
        return 1024;
    }

    @Override
    public final boolean hasFlag() {
        return false;
    }

    @Override
    public final char currentChar() {
        // charAt throws once isAtEnd is true, so callers should check isAtEnd first.
        return this.text.charAt(this.index);
    }

    @Override
    public final int getKind() {
        return 0;
    }

    @Override
    public final boolean isMarked() {
        return false;
    }

    @Override
    public final Node2 getNode() {
        return null;
    }

    @Override
    public final DocCursor getCursor() {
        return DocCursor.EMPTY;
    }

    @Override
    public final int getLength() {
        return 1024;
    }

    @Override
    public final boolean advance() {
        this.index++;
        return !isAtEnd();
    }
}
