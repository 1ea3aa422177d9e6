package app.render;

/** Adds the text that a field builds, such as an index's separators and headings, to its result. */
public final class TextAppender {

    /**
     * Inserts the text at the builder's position with the builder's current formatting; a
     * carriage return in the text starts a new paragraph. A null text adds nothing.
     */
    public static void appendRuns(FieldBase field, DocumentBuilder3 builder, String text) {
        if (text == null || text.length() == 0) {
            return;
        }
        builder.insertText(text);
    }
}
