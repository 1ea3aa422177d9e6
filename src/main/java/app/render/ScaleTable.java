package app.render;

public final class ScaleTable {
  /**
   * The part of the scale factor that the fill rectangle's first edge gives. The factor is the
   * extent of the fill rectangle as a fraction of the shape: kind is its left (or top) edge and
   * the caller adds its right (or bottom) edge, so 0 and 100000 give 1.
   */
  public static double lookup(int kind) {
    return -kind / 100000.0D;
  }
}
