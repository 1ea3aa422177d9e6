/*
 * Never visible, reports type 3, and yields a transparent colour for every state; copy returns a
 * fresh instance, since the class has no fields.
 */
package app.render;

import app.core.DrColor;

public class PassThroughFilter extends ChartData {
   @Override
   public final boolean isVisible() {
      return false;
   }

   @Override
   public final int getType() {
      return 3;
   }

   @Override
   public final DrColor computeColor(ShapeState state) {
      return DrColor.transparent;
   }

   @Override
   public final ChartData copy() {
      return new PassThroughFilter();
   }
}
