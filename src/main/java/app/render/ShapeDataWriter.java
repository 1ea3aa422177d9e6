/*
 * Applies a border shadow as a blur during painting. visitPaint converts the owner's distance to
 * an int and passes it, together with visibility and colour, to the image processor. getOrder
 * reports the fixed position 6.
 */
package app.render;

import app.core.ImageProcessor;
import app.core.MathUtil;

public final class ShapeDataWriter extends PaintTransformer {
    public BorderShadow owner;

    public ShapeDataWriter(BorderShadow owner, Tagged3 table) {
        super(owner, table);
        this.owner = owner;
    }


    @Override
    public final void visitPaint(ImageProcessor transformer, int order, BorderStyle context) {
        int distance = MathUtil.toInt(this.owner.distance);
        BorderShadow shadow = this.owner;
        transformer.applyBlur(distance, shadow.visible, shadow.shadowColor);
    }

    @Override
    public final int getOrder() {
        return 6;
    }
}
