package app.render;

/**
 * Options for saving a document in the Office Open XML word processing format: the base of
 * SaveOptions2, which SaveFormat.create gives for formats 20 to 27.
 */
public abstract class DocxSaveOptions extends SaveFormat {
    // Settings parts that only the Word 2007 and later packages hold; a writer of an older
    // flat format clears them.
    public boolean supportsMoveTracking = true;
    public boolean writesColorSchemeMapping = true;
    public boolean writesSubdocStats = true;
}
