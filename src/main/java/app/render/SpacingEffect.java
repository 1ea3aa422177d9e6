/*
 * A paint transformer at order 3 that applies a ColorMatrix2 built with true. It either applies
 * the matrix straight to a paint value or sets it on the processor's pending record; neither path
 * reads the levels argument.
 */
package app.render;

import doc.util.Strings;
import app.core.ColorMatrix2;
import app.core.ImageProcessor;
import app.core.ValueObject;

public final class SpacingEffect extends PaintTransformer {
   @Override
   public final int getOrder() {
      return 3;
   }

   @Override
   public final ValueObject transformPaint(ValueObject paint, BorderStyle levels) {
      return new ValueObject(ColorMatrix2.applyToColor(paint.value, new ColorMatrix2(true)));
   }

   @Override
   public final void visitPaint(ImageProcessor processor, int index, BorderStyle levels) {
      processor.getPendingRecord().setColorMatrix(new ColorMatrix2(true));
   }

   public SpacingEffect(SpecialCanvas context, Tagged3 tag) {
      super(context, tag);
   }
}
