/*
 * Mutable two-dimensional point of doubles; isEmpty is true only when both coordinates test as
 * zero via MathUtil.
 */
package app.render;

import app.core.MathUtil;

public final class Point2D {
   public double x;
   public double y;

   public Point2D() {
   }

   public Point2D(double x, double y) {
      this.x = x;
      this.y = y;
   }

   public final boolean isEmpty() {
      return MathUtil.isZero(this.x) && MathUtil.isZero(this.y);
   }
}
