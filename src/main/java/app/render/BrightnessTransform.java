/*
 * Brightens or darkens a color by multiplying its red, green and blue channels by a stored factor,
 * leaving alpha as it is. Each channel is turned into a 0..1 unit value, scaled, clamped to 0..1
 * and turned back into a component.
 */
package app.render;

import app.core.DrColor;
import app.core.MathUtil;
import doc.util.Strings;

public final class BrightnessTransform
  extends NumericNode
{
  public BrightnessTransform(double factor)
  {
    this.value = factor;
  }

  /**
   * For example, a factor of 0.5 roughly halves a component of 200. A factor of 2 on the same
   * component gives 2.0 in unit terms, which is clamped to 1.0 before conversion back.
   */
  public final int scaleComponent(int component)
  {
    return Strings.unitToComponent(MathUtil.clampDouble(Strings.componentToUnit(component) * this.value, 0.0D, 1.0D));
  }

  public BrightnessTransform() {}

  @Override
  public final int getType()
  {
    return 26;
  }

  @Override
  public final NumericNode newInstance()
  {
    // The copy comes from the no-argument constructor, so the factor in value is not carried over.
    return new BrightnessTransform();
  }

  @Override
  public final DrColor apply(DrColor color)
  {
    int red = scaleComponent(color.red());
    int green = scaleComponent(color.green());
    int blue = scaleComponent(color.blue());
    return new DrColor(color.alpha(), red, green, blue);
  }
}
