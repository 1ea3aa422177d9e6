package app.core;

/**
 * A shading pattern (PatternType 2) for a linear gradient brush: an axial shading from the left
 * to the right edge of the brush rectangle, from strokeColor to fillColor, or through the
 * brush's blend points when it has them. The brush transform is the parent matrix.
 */
public final class GradientPattern extends PdfPattern {
    public RectangleShape gradient;

    public GradientPattern(Context2 context, RectangleShape gradient) {
        super(context);
        this.gradient = gradient;
    }

    @Override
    public final int getPatternType() {
        return 2;
    }

    @Override
    public final AffineTransform getParentPattern() {
        return this.gradient.transform;
    }

    @Override
    public final void writeExtra(ObjectWriter writer) {
        super.writeExtra(writer);
        Rect2 rect = this.gradient.rectangle;
        writer.writeRaw("/Shading<</ShadingType 2 /ColorSpace /DeviceRGB /Coords [");
        writer.writeFloat(rect.x);
        writer.writeRaw(" ");
        writer.writeFloat(rect.y);
        writer.writeRaw(" ");
        writer.writeFloat(rect.x + rect.width);
        writer.writeRaw(" ");
        writer.writeFloat(rect.y);
        writer.writeRaw("] /Extend [true true] /Function ");
        ParagraphFormat[] points = this.gradient.points;
        if (points == null || points.length < 2) {
            writeInterpolation(writer, this.gradient.strokeColor, this.gradient.fillColor);
        } else {
            // One interpolation per pair of neighbouring points, stitched at the inner positions.
            writer.writeRaw("<</FunctionType 3 /Domain [0 1] /Functions [");
            for (int i = 0; i + 1 < points.length; i++) {
                writeInterpolation(writer, points[i].alignment, points[i + 1].alignment);
            }
            writer.writeRaw("] /Bounds [");
            for (int i = 1; i + 1 < points.length; i++) {
                writer.writeFloat(points[i].indent);
                writer.writeRaw(" ");
            }
            writer.writeRaw("] /Encode [");
            for (int i = 0; i + 1 < points.length; i++) {
                writer.writeRaw("0 1 ");
            }
            writer.writeRaw("]>>");
        }
        writer.writeRaw(">>");
        writer.writeMatrixEntry("/Matrix", getPatternMatrix());
    }

    static void writeInterpolation(ObjectWriter writer, DrColor from, DrColor to) {
        writer.writeRaw("<</FunctionType 2 /Domain [0 1] /C0 [");
        writeColor(writer, from);
        writer.writeRaw("] /C1 [");
        writeColor(writer, to);
        writer.writeRaw("] /N 1>>");
    }

    static void writeColor(ObjectWriter writer, DrColor color) {
        writer.writeFloat(color.red() / 255f);
        writer.writeRaw(" ");
        writer.writeFloat(color.green() / 255f);
        writer.writeRaw(" ");
        writer.writeFloat(color.blue() / 255f);
    }
}
