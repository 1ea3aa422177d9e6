package app.core;

public abstract class PointSetBase extends AbstractPaintState {

    public ParagraphFormat[] points;
    public float[] xValues;
    public float[] yValues;
    /** How the gradient repeats outside its bounds: 0 tile, 1 flip x, 2 flip y, 3 flip both, 4 clamp. */
    public int wrapMode;

    @Override
    public void apply(Visitor visitor)
    {
        // Only each point's alignment goes through the visitor. xValues and yValues are left as
        // they are.
        for (int i = 0; i < points.length; i++) {
            points[i].alignment = visitor.transform(points[i].alignment);
        }
    }

    public PointSetBase(int size) {
        super(size);
    }
}
