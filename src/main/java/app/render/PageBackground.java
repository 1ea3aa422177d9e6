package app.render;

/**
 * How a document shows its page background: whether the background shape is displayed, and the
 * view it was saved in (5 is the web layout, which shows the background colour too).
 */
public final class PageBackground {
    public boolean showBackgroundShape;
    public int fillType;
}
