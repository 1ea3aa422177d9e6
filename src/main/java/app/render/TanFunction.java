/*
 * Multiplies value by the tangent of the angle after DateParseHelper.milliArcMinutesToRadians
 * converts it.
 */
package app.render;

import app.core.DateParseHelper;

public final class TanFunction implements DoubleBinaryOp {
   @Override
   public double apply(double value, double degrees) {
      return Math.tan(DateParseHelper.milliArcMinutesToRadians(degrees)) * value;
   }
}
