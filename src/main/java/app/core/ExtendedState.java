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

    public ExtendedState(ResourceProvider resources) {
        super(resources);
    }
}
