/*
 * Scales a color's HSL saturation by the node's value, keeps the input alpha, and identifies
 * itself as type 24.
 */
package app.render;

import app.core.DrColor;
import app.core.HslColor;

public final class ScaleTransform extends NumericNode {
   @Override
   public final DrColor apply(DrColor colorIn) {
      HslColor hslIn = new HslColor(colorIn);
      hslIn.setSaturation(hslIn.saturation * this.value);
      return new DrColor(colorIn.alpha(), hslIn.toRgb());
   }

   @Override
   public final int getType() {
      return 24;
   }

   @Override
   public final NumericNode newInstance() {
      return new ScaleTransform();
   }
}
