/*
 * Color filter of type 11 that adds value times 255, converted with MathUtil.toInt, to the green
 * channel and leaves alpha, red and blue unchanged.
 */
package app.render;

import app.core.DrColor;
import app.core.MathUtil;

public final class OpacityFilter extends NumericNode {
  @Override
  public final int getType() {
    return 11;
  }

  @Override
  public final NumericNode newInstance() {
    return new OpacityFilter();
  }

  @Override
  public final DrColor apply(DrColor color) {
    return new DrColor(
        color.alpha(),
        color.red(),
        color.green() + MathUtil.toInt(this.value * 255.0),
        color.blue());
  }
}
