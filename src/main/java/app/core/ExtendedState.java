package app.core;

public final class ExtendedState extends GraphicsStateBase {
    public boolean hasFill;
    public boolean hasStroke;
    /**
     * Defaults to 1; both flags start false.
     */
    public int lineWidth = 1;
    /**
     * SVG output: inline nests the svg in an enclosing document, scalable sizes it through viewBox,
     * and generator, when set, is named in a comment.
     */
    public boolean inline;
    public boolean scalable;
    public String generator;
    /** Cleared for an svg written inside another document: no cached parts, no XML declaration
     * and no clip to the page. */
    public boolean useCache = true;
    public boolean writeDeclaration = true;
    public boolean clipped = true;
    /** transparent leaves the page background unpainted; embedFonts asks for the fonts in the file. */
    public boolean transparent;
    public boolean embedFonts;
    /** An outer clip path and mask for the drawing; null for none. */
    public String clip;
    public String mask;
    /** The title of the saved document. */
    public String documentTitle;
    /** The options metafiles and other pictures are drawn with. */
    public PackagePart imageOptions;

    public ExtendedState(ResourceProvider resources) {
        super(resources);
    }

    /** Builds the picture options from the save options, with this state's fonts. */
    public final void setOptions(app.render.TextLayoutOptions options) {
        this.imageOptions = options.createOptions(this.state);
    }

    public final void setColorMode(int colorMode) {
        this.colorMode = colorMode;
    }
}
