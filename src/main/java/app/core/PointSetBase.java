package app.core;

public abstract class PointSetBase extends AbstractPaintState {

    public ParagraphFormat[] points;
    public float[] xValues;
    public float[] yValues;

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
