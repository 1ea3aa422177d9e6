package app.core;

public final class TextState
extends ClipPath2 {
    /**
     * How headings and bookmarks become outline entries.
     */
    public OutlineDocument matrix;
    /**
     * Defaults: alignment 3, scale 100, lineCount 1, state 0. State 0 counts as inactive.
     */
    /**
     * The filter of content streams: 0 none, 1 run length, 2 LZW, 3 ASCII85.
     */
    public int alignment = 3;
    /**
     * The image compression the image writer uses.
     */
    public int position = 0;
    /**
     * The zoom factor the document opens at when strokeWidth is 0.
     */
    public float ratio;
    public RenderOptions colour;
    /**
     * Whether the document gets an open action (first page, strokeWidth and ratio).
     */
    public boolean bold;
    /**
     * Whether external links run as JavaScript instead of URI actions.
     */
    public boolean italic;
    public boolean visible;
    public boolean kerning;
    public int scale = 100;
    public int state = 0;
    /**
     * 2 writes PDF/UA metadata when the file is not PDF/A.
     */
    public int rise;
    /**
     * 1 writes the custom document properties into the information dictionary.
     */
    public int count = 0;
    /**
     * The fit type of the open action: 0 opens at the zoom in ratio, else /Fit, /FitH ...
     */
    public int strokeWidth;
    /**
     * Whether the file is tagged: pages mark their content and the catalog gets a structure tree.
     */
    public boolean clipped;
    public int gap;
    public boolean flipped;
    /**
     * The page mode: 0 none, 1 outlines (dropped when there are none), 2 thumbnails, 3 full screen, 4 layers.
     */
    public int lineCount = 1;
    /**
     * Whether faces with a standard PDF name are written as the standard fonts, not embedded.
     */
    public boolean useStandardFonts;
    /**
     * How simple fonts share their embedded program: 0 always, 1 only for families outside the
     * default font names, 2 never.
     */
    public int fontSubsetMode;
    public PackagePart engine;
    public FontFactory provider;

    public final boolean isActive() {
        // Only states 1 and 2 count as active.
        return this.state == 1 || this.state == 2;
    }

    public TextState(FontFactory fontProvider) {
        this.matrix = new OutlineDocument();
        this.colour = new RenderOptions();
        this.provider = fontProvider;
        // engine is built from the same font provider that is stored in provider.
        this.engine = new PackagePart(fontProvider);
    }
}
