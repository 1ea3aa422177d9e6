package app.render;

public final class DrawingState {
    public CssWidth effective;
    public double weight;
    public CssWidth spec;
    public Extent2 overrideGeometry;
    public Extent2 bounds;

    /**
     * Starts with spec AUTO and empty bounds. The effective width and override geometry stay null and weight stays
     * 0 until set.
     */
    public DrawingState() {
        this.spec = CssWidth.AUTO;
        this.bounds = new Extent2();
    }
}
