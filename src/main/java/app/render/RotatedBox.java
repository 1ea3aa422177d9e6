/*
 * Converts between an element's raw bounds and its visual bounds. When the rotation is near 90 or
 * 270 degrees, it swaps width and height about the centre.
 */
package app.render;

public final class RotatedBox {
  public double x;
  public double y;
  public double width;
  public double height;

  public RotatedBox(double px, double py, double w, double h) {
    x = px;
    y = py;
    width = w;
    height = h;
  }

  public static RotatedBox of(DrawingElement f) {
    RotatedBox rect = new RotatedBox(f.getX(), f.getY(), f.getWidth(), f.getHeight());
    if (isSideways(f.getRotation())) {
      rect.rotateQuarter();
    }
    return rect;
  }

  /**
   * Inverse of of: for a sideways element, a visual box of w 100 and h 40 becomes raw x+30, y-30,
   * w 40, h 100, keeping the same centre.
   */
  public static void apply(DrawingElement f, double px, double py, double w, double h) {
    if (isSideways(f.getRotation())) {
      px += (w - h) / 2d;
      py += (h - w) / 2d;
      double t = w;
      w = h;
      h = t;
    }
    f.setX(px);
    f.setY(py);
    f.setRawWidth(w);
    f.setRawHeight(h);
  }

  /**
   * Angles in [45, 135) and [225, 315) count as sideways; -90 normalizes to 270 and counts.
   */
  public static boolean isSideways(double deg) {
    double n = deg % 360;
    if (n < 0) {
      n += 360; // equivalent angle in range [0, 360)
    }
    //                0
    //          315   |   45
    //             \  |  /
    //270  --------------------   90
    //             /  |  \
    //          225  180  135
    if (n >= 0 && n < 45) {
      return false;
    }
    if (n >= 45 && n < 135) {
      return true;
    }
    if (n >= 135 && n < 225) {
      return false;
    }
    if (n >= 225 && n < 315) {
      return true;
    }
    if (n >= 315) {
      return false;
    }
    // Reached only for NaN, including infinite input, since every comparison with NaN is false.
    throw new IllegalStateException("Unexpected angle.");
  }

  public static void applyBounds(DrawingElement frame, double minX, double maxX, double minY, double maxY) {
    if (minX > maxX) {
      double t = minX;
      minX = maxX;
      maxX = t;
    }
    if (minY > maxY) {
      double t = minY;
      minY = maxY;
      maxY = t;
    }
    // Example: minX 2200 and maxX 200 are swapped, giving x 10 and width 100 after dividing by 20.
    apply(frame, minX / 20d, minY / 20d, (maxX - minX) / 20d, (maxY - minY) / 20d);
  }

  public final void rotateQuarter() {
    double px = x, py = y, w = width, h = height;
    x = px + (w - h) / 2d;
    y = py + (h - w) / 2d;
    width = h;
    height = w;
  }
}
