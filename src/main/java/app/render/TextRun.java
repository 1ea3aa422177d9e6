package app.render;

/**
 * A text run (a:r) in a paragraph of a DrawingML text body: its text, with its run properties in
 * the properties of DocumentPart.
 */
public final class TextRun extends ContentContainerBase {

    public String text;

    /**
     * A null text is replaced with "" and stored, so this never returns null.
     */
    public final String getText() {
        if (this.text == null) {
            this.text = "";
        }
        return this.text;
    }
}
