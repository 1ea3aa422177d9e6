/*
 * Base for PDF pattern objects. Each pattern owns a resource dictionary and a brush writer bound
 * to it. The constructor records the transform in effect when the pattern is created, and
 * getPatternMatrix combines that transform with the parent's.
 */
package app.core;

public abstract class PdfPattern extends StreamObject {
    public ResourceDictionary2 resources;
    public PdfBrushWriter shadingWriter;
    public AffineTransform matrix;

    public PdfPattern(Context2 context) {
        super(context);
        this.resources = new ResourceDictionary2(context);
        this.shadingWriter = new PdfBrushWriter(this.context, this.resources, this);
        // A copy, so later changes to the live graphics-state transform do not alter this
        // pattern's matrix.
        this.matrix = this.context.graphicsOperator.graphicsState.ctm.copy();
    }

    @Override
    public final int getObjectType() {
        return 2;
    }

    @Override
    public void writeExtra(ObjectWriter writer) {
        writer.writeNameValue("/Type", "/Pattern");
        writer.writeIntEntry("/PatternType", getPatternType());
    }

    public abstract int getPatternType();

    public final AffineTransform getPatternMatrix() {
        if (getParentPattern() == null) {
            // Without a parent matrix, only scale pixels to points
            float pixelsToPoints = (float) DateParseHelper.pixelsToPoints(1.0);
            return new AffineTransform(pixelsToPoints, 0.0f, 0.0f, pixelsToPoints, 0.0f, 0.0f);
        }
        // The parent's matrix is copied first, so preConcatenate changes only the returned matrix.
        AffineTransform copy = getParentPattern().copy();
        copy.preConcatenate(this.matrix, 1);
        return copy;
    }

    public abstract AffineTransform getParentPattern();
}
