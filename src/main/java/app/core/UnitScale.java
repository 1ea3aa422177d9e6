/*
 * Rescales a packed point's x and y by separate integer ratios.
 */
package app.core;

import doc.util.Strings;

public final class UnitScale {

  public int numerator = 0;
  public int offset = 0;
  public int denominator = 0;
  public int multiplier = 0;

  public UnitScale(
      final int scale1,
      final int move1,
      final int scale2,
      final int move2) {
    this.numerator = scale1;
    this.offset = move1;
    this.denominator = scale2;
    this.multiplier = move2;
  }

  /**
   * x becomes x * multiplier / denominator and y becomes y * offset / numerator. For example, (10,
   * 20) with multiplier 3, denominator 2, offset 1 and numerator 4 gives (15, 5).
   */
  public final long scaleValue(final long point) {
    if (numerator == 0 || denominator == 0) {
      throw new IllegalStateException("Invalid scale values.");
    }

    return Strings.packPoint(
        ((Float.intBitsToFloat((int)(point)) * multiplier) / denominator),
        ((Strings.unpackY(point) * offset) / numerator));
  }
}
