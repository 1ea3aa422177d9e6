package app.render;

import doc.util.Strings;
import app.core.ColorMatrix2;
import app.core.ImageProcessor;
import app.core.ImageEffect;
import app.core.ValueObject;

public final class ShapeOffset extends PaintTransformer {
    public PointItem dimensions;

    public ShapeOffset(PointItem regionShape, Tagged3 request) {
        super(regionShape, request);
        this.dimensions = regionShape;
    }

    /**
     * Both paint paths pass the stored shape's contrast and then brightness to Strings.ratio. The result is
     * applied to the colour value here and to the pending record in visitPaint.
     */
    @Override
    public final ValueObject transformPaint(ValueObject color, BorderStyle provider) {
        PointItem dimensions = this.dimensions;
        return new ValueObject(ColorMatrix2.applyToColor(color.value, Strings.ratio((float)dimensions.y, (float)dimensions.x)));
    }

    @Override
    public final int getOrder() {
        return 5;
    }

    @Override
    public final void visitPaint(ImageProcessor processor, int index, BorderStyle provider) {
        ImageEffect record = processor.getPendingRecord();
        PointItem dimensions = this.dimensions;
        record.addColorMatrix(Strings.ratio((float)dimensions.y, (float)dimensions.x));
    }
}
