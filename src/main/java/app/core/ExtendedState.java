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

    public ExtendedState(ResourceProvider resources) {
        super(resources);
    }
}
