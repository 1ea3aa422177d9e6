/*
 * Applies a black-and-white threshold to a paint. Visiting and applying first run a wrapped
 * SpecialCanvas, and transformPaint maps each colour to black or white by comparing its red
 * channel with the configured level.
 */
package app.render;

import app.core.ContainerNode2;
import app.core.DrColor;
import app.core.ImageProcessor;
import app.core.ValueObject;

public final class ThresholdEffect extends PaintTransformer {
   public DoubleValue4 settings;

   public ThresholdEffect(DoubleValue4 effectSettings, Tagged3 context) {
      super(effectSettings, context);
      this.settings = effectSettings;
   }

   @Override
   public final void visitPaint(ImageProcessor visitor, int level, BorderStyle pen) {
      ChartWriter.wrapElement(new SpecialCanvas(), this.context).visitPaint(visitor, level, pen);
      // The threshold is stored as the setting minus 0.01, so a setting of 0.5 records 0.49.
      visitor.getPendingRecord().threshold = (float)this.settings.value - 0.01F;
   }

   @Override
   public final int getOrder() {
      return 1;
   }

   @Override
   public final ValueObject transformPaint(ValueObject dest, BorderStyle pen) {
      // The level is truncated: a setting of 0.5 gives (int)127.5 = 127, so red 127 turns white
      // and red 126 turns black. Only the red channel is compared, and green and blue are ignored.
      int threshold = (int)(255.0D * this.settings.value);
      DrColor c = dest.value;
      // Colours below the threshold become black, all others white; alpha is kept.
      if (c.red() < threshold) {
         c = new DrColor(c.alpha(), 0, 0, 0);
      } else {
         c = new DrColor(c.alpha(), 255, 255, 255);
      }

      return new ValueObject(c);
   }

   @Override
   public final void applyPaint(ContainerNode2 dest, BorderStyle pen) {
      // The wrapped canvas is applied before the inherited application.
      ChartWriter.wrapElement(new SpecialCanvas(), this.context).applyPaint(dest, pen);
      super.applyPaint(dest, pen);
   }
}
