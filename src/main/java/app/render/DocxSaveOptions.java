package app.render;

/**
 * Options for saving a document in the Office Open XML word processing format.
 */
public class DocxSaveOptions extends SaveOptions {
    // Settings parts that only the Word 2007 and later packages hold; a writer of an older
    // flat format clears them.
    public boolean supportsMoveTracking = true;
    public boolean writesColorSchemeMapping = true;
    public boolean writesSubdocStats = true;

    public DocxSaveOptions(int saveFormat) {
        super(saveFormat);
    }
}
