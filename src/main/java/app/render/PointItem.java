/*
 * Node value that holds a point with a fixed value code of 15. The hash XORs that code with the
 * hashes of both coordinates. Equality first needs the base check to pass, then compares x and y
 * with MathUtil.isEqualDouble.
 */
package app.render;

import app.core.HashUtil;
import app.core.MathUtil;

public final class PointItem extends NodeValue {
  public double x;

  public double y;

  @Override
  public final int hashCode() {
    return value() ^ HashUtil.hashDouble(this.x) ^ HashUtil.hashDouble(this.y);
  }

  @Override
  public final int value() {
    return 15;
  }

  @Override
  public final boolean equals(Object other) {
    if (!super.equals(other))
      return false; 
    PointItem point = (PointItem)other;
    return (MathUtil.isEqualDouble(point.x, this.x) && MathUtil.isEqualDouble(point.y, this.y));
  }
}
