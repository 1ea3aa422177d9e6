package app.render;

import doc.util.Strings;
import app.core.ColorMatrix2;
import app.core.ImageProcessor;
import app.core.ImageEffect;
import app.core.ValueObject;

public final class ShapeOffset extends PaintTransformer {
    public PointShape dimensions;

    public ShapeOffset(PointShape regionShape, Tagged3 request) {
        super(regionShape, request);
        this.dimensions = regionShape;
    }

    /**
     * Both paint paths pass the stored shape's contrast and then brightness to Strings.ratio. The result is
     * applied to the colour value here and to the pending record in visitPaint.
     */
    @Override
    public final ValueObject transformPaint(ValueObject color, BorderStyle provider) {
        PointShape dimensions = this.dimensions;
        return new ValueObject(ColorMatrix2.applyToColor(color.value, Strings.ratio((float)dimensions.contrast, (float)dimensions.brightness)));
    }

    @Override
    public final int getOrder() {
        return 5;
    }

    @Override
    public final void visitPaint(ImageProcessor processor, int index, BorderStyle provider) {
        ImageEffect record = processor.getPendingRecord();
        PointShape dimensions = this.dimensions;
        record.addColorMatrix(Strings.ratio((float)dimensions.contrast, (float)dimensions.brightness));
    }
}
