/*
 * A paint transformer with order 7 that scales alpha by the owner's numeric value. It applies this
 * to single colors, and also adds a color matrix to an image processor's pending record.
 */
package app.render;

import app.core.ColorMatrix2;
import app.core.DrColor;
import app.core.ImageProcessor;
import app.core.ValueObject;

public final class ShapeEffect extends PaintTransformer {
    public ShapeEffect(DoubleValue2 part, Tagged3 shapeEffectApplier) {
        super(part, shapeEffectApplier);
        owner = part;
    }

    public DoubleValue2 owner;

    @Override
    public final int getOrder() {
        return 7;
    }

    @Override
    public final ValueObject transformPaint(ValueObject paint,
        BorderStyle style) {
        // The new alpha is the old alpha times owner.value, truncated to an int, so alpha 200 with
        // value 0.5 gives 100. The other channels come from paint.value.
        return new ValueObject(new DrColor(
            (int) ((float) paint.value.alpha() * (float) owner.value),
            paint.value));
    }

    @Override
    public final void visitPaint(ImageProcessor processor, int index,
        BorderStyle style) {
        ColorMatrix2 matrix = new ColorMatrix2(true);
        // Only element (3,3) is set, to the same owner.value factor that transformPaint uses.
        matrix.setElement(3, 3, (float) owner.value);
        processor.getPendingRecord().addColorMatrix(matrix);
    }

}
