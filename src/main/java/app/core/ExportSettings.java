package app.core;

/**
 * The options of one XPS export: the fonts and layout the pages come from, how the outline is
 * built, the options pictures are drawn with, whether the package takes the OpenXPS form, where
 * warnings go and the quality of JPEG images.
 */
public final class ExportSettings {
    public ResourceProvider state;
    /**
     * How headings and bookmarks become outline entries.
     */
    public OutlineDocument options = new OutlineDocument();
    /**
     * The options metafiles and other pictures are drawn with.
     */
    public PackagePart imageOptions;
    /**
     * True writes the OpenXPS namespaces and relationship types instead of the XPS ones.
     */
    public boolean useFormat;
    public GlyphRequest handler = NoOpLogger.INSTANCE;
    /**
     * The ImageFormats code that images the package can't hold are saved in again: PNG.
     */
    public int kind = 6;
    /**
     * JPEG quality, 0 to 100.
     */
    public int quality = 95;

    public ExportSettings(ResourceProvider state) {
        this.state = state;
        this.imageOptions = new PackagePart(state);
    }
}
