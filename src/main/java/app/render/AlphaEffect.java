/*
 * Returns a new DrColor whose alpha is raised by this node's value times 255, keeping red, green
 * and blue as they were.
 */
package app.render;

import app.core.DrColor;
import app.core.MathUtil;

public final class AlphaEffect extends NumericNode {
   @Override
   public final DrColor apply(DrColor color) {
      int red = color.red();
      int green = color.green();
      int blue = color.blue();
      int alpha = color.alpha();
      // For example, value 0.5 on alpha 100 gives MathUtil.toInt(127.5) + 100.
      int newAlpha = MathUtil.toInt(255.0D * this.value) + alpha;
      return new DrColor(red, green, blue, newAlpha);
   }

   @Override
   public final int getType() {
      return 5;
   }

   @Override
   public final NumericNode newInstance() {
      return new AlphaEffect();
   }
}
