/*
 * A fill style holding red, green and blue as doubles on a 0-to-1 scale. resolveColor scales each
 * channel by 255, so 1.0 becomes 255 and 0.0 stays 0, and passes a fixed 255 as the first DrColor
 * component. equals and hashCode extend the base class's results with the three channels, compared
 * through isEqualDouble. copy carries the channels and the base effects.
 */
package app.render;

import app.core.DrColor;
import app.core.MathUtil;
import app.core.HashUtil;

public final class RgbColor extends FillStyle {
  public double red;
  public double green;
  public double blue;

  @Override
  public final DrColor resolveColor(Tagged3 context) {
    DrColor result =
      new DrColor(
          255,
          MathUtil.toInt(this.red * 255.0D),
          MathUtil.toInt(this.green * 255.0D),
          MathUtil.toInt(this.blue * 255.0D));

    return result;
  }

  @Override
  public final boolean equals(Object obj) {
    if (!super.equals(obj)) {
      return false;
    }
    RgbColor other = (RgbColor)obj;
    return (MathUtil.isEqualDouble(other.red, this.red)) &&
      (
       MathUtil.isEqualDouble(other.green, this.green)) &&
      (
       MathUtil.isEqualDouble(other.blue, this.blue));
  }

  @Override
  public final int getTypeId() {
    return 2;
  }

  @Override
  public final FillStyle copy() {
    RgbColor result = new RgbColor();
    result.red = this.red;
    result.green = this.green;
    result.blue = this.blue;
    copyEffectsTo(result);
    return result;
  }

  @Override
  public final int hashCode() {
    return super.hashCode() ^
      HashUtil.hashDouble(this.red) ^
      HashUtil.hashDouble(this.green) ^
      HashUtil.hashDouble(this.blue);
  }
}
