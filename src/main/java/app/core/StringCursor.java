package app.core;

/**
 * Reads the characters of a string one at a time.
 */
public final class StringCursor {
    public String text;
    public int position;

    public StringCursor(String text) {
        if (text == null) {
            throw new NullPointerException("s");
        }
        this.text = text;
    }

    /**
     * The next character, which the cursor moves past, or -1 at the end.
     */
    public final int read() {
        if (this.position >= this.text.length()) {
            return -1;
        }
        return this.text.charAt(this.position++);
    }

    /**
     * The next character without moving past it, or -1 at the end.
     */
    public final int peek() {
        if (this.position >= this.text.length()) {
            return -1;
        }
        return this.text.charAt(this.position);
    }

    /**
     * Lets go of the string; the cursor reads nothing after this.
     */
    public final void close() {
        this.text = "";
        this.position = 0;
    }
}
