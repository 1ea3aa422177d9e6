package app.render;

/** Helpers for text kept in buffers. */
public final class TextBuffers {

    /**
     * Appends the escape character followed by the code point, so that an escaped character of a
     * pattern, such as \d, is kept as it was written.
     */
    public static void appendEscaped(StringBuffer buffer, char escape, int codePoint) {
        buffer.append(escape);
        buffer.append(Character.toChars(codePoint));
    }
}
