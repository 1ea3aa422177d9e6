package app.render;

public final class TextStyleCommand extends DocTreeNode {
    public String text;
    public boolean bold;

/**
 * Creates a new TextStyleCommand object.
 *
 * @param  aText   the text to emit.
 * @param  aSense  the flag passed along with the text.
 */
    public TextStyleCommand(String aText, boolean aSense) {
        super();
        text     = aText;
        bold     = aSense;
    }

    @Override
    public final void write(XhtmlWriter aWriter) {
        // Passes the text and the flag on unchanged.
        aWriter.emitText(text, bold);
    }
}
