/*
 * Color adjustment of type 23 that sets a color's saturation to this node's value through an HSL
 * conversion and keeps the original alpha.
 */
package app.render;

import app.core.DrColor;
import app.core.HslColor;

public final class CropBoxAdjuster extends NumericNode
{
  @Override
  public final DrColor apply(DrColor color)
  {
    HslColor hs = new HslColor(color);
    hs.setSaturation(value);

    return new DrColor(color.alpha(), hs.toRgb());
  }

  @Override
  public final int getType()
  {
    return 23;
  }

  @Override
  public final NumericNode newInstance()
  {
    return new CropBoxAdjuster();
  }
}
