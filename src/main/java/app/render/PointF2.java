/*
 * Mutable pair of float x and y coordinates set at construction.
 */
package app.render;

public final class PointF2
{
  public float x;
  public float y;

  public PointF2(float x, float y)
  {
    this.x = x;
    this.y = y;
  }
}
