/*
 * Pairs an AffineTransform given at construction with a renderer field that starts null.
 */
package app.render;

import app.core.AffineTransform;

public final class ChartBinding
{
  public PointList renderer;
  public AffineTransform dataSource;

  public ChartBinding(AffineTransform dataSource)
  {
    this.dataSource = dataSource;
  }
}
