package app.render;

/**
 * Options for saving a document in the Office Open XML word processing format.
 */
public class DocxSaveOptions extends SaveOptions {
    public DocxSaveOptions(int saveFormat) {
        super(saveFormat);
    }
}
