package app.core;

/**
 * Holds the paint, the dash flag and the width. Dashes always start as an empty store.
 */
public final class StrokeStyle
{
    public PackagePart paint;
    public boolean dashed;
    public float lineWidth;
    public HashedValueStore dashes = new HashedValueStore();

    /**
     Initializes a new instance of the StrokeStyle class.
     @param paint The brush used to paint the vector image.
     @param dashed True if the stroke is dashed.
     @param lineWidth The line width.
     */
    public StrokeStyle(PackagePart paint, boolean dashed, float lineWidth)
    {
        this.paint = paint;
        this.dashed = dashed;
        this.lineWidth = lineWidth;
    }

    /**
     Initializes a new instance of the StrokeStyle class.
     @param paint The brush used to paint the vector image.
     */
    public StrokeStyle(PackagePart paint)
    {
        // A solid stroke of width zero.
        this.paint = paint;
        this.dashed = false;
        this.lineWidth = 0;
    }
}
