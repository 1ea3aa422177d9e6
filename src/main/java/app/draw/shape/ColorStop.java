package app.draw.shape;

/**
 * 填充渐变色。
 * 
 */
public final class ColorStop implements Comparable<ColorStop> {

  /** 颜色。 */
  public int color;
  /** 位置。*/
  public float position;

  /**
   * 创建色点。
   * 
   * @param color
   *          颜色。
   * @param position
   *          位置。
   */
  public ColorStop(int color, float position) {
    this.color = color;
    this.position = position;
  }

  @Override
  public final int compareTo(ColorStop o) {
    // Compares by position only. Stops at equal positions count as equal, and the object sort in
    // Arrays.sort keeps them in input order.
    return Float.compare(this.position, o.position);
  }

}
