/*
 * Divides total by length after scaling length by ScaleTable's factor for kind plus
 * adjustment/100000. Returns 0 when the scaled length is not positive.
 */
package app.render;

public final class ScaleMath {
  public static double divideScaled(double length, double total, int kind, int adjustment) {
    double factor = ScaleTable.lookup(kind);
    factor += adjustment / 100000.0D;
    double result = 0.0D;
    if (factor > 0.0D)
      length *= factor; 
    return length > 0.0D ? total / length : result;
  }
}
