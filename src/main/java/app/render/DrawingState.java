package app.render;

public final class DrawingState {
    public CssWidth overrideStyle;
    public double weight;
    public CssWidth style;
    public Extent2 overrideGeometry;
    public Extent2 geometry;

    /**
     * Starts with style AUTO and an empty geometry. The override fields stay null and weight stays
     * 0 until set.
     */
    public DrawingState() {
        this.style = CssWidth.AUTO;
        this.geometry = new Extent2();
    }
}
