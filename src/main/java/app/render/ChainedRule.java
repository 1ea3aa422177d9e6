/*
 * Delegates color and default-style computation to the model of the shape state's owner; when the
 * owner has no model, the color is transparent and the style is a new default brush. Reports type
 * 2.
 */
package app.render;

import app.core.Brush;
import app.core.DrColor;

public final class ChainedRule extends ChartData {
   @Override
   public DrColor computeColor(ShapeState state) {
      ChartData ch = state.owner.getModel();
      return ch == null ? DrColor.transparent : ch.computeColor(state);
   }

   @Override
   public Brush createDefaultStyle(ShapeState state) {
      ChartData ch = state.owner.getModel();
      return ch == null ? Brush.createDefault() : ch.createDefaultStyle(state);
   }

   @Override
   public int getType() {
      return 2;
   }

   @Override
   public ChartData copy() {
      return new ChainedRule();
   }
}
