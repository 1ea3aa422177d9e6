/*
 * Gives a scale of 1 on both axes, so shapes under it use their converted property values
 * unscaled.
 */
package app.draw.shape;

/**
 * 单元缩放，不真正缩放。
 * 
 *
 */
public final class UnitScale implements ScaleSource {

  /*
   * @see app.draw.shape.ScaleSource#getScaleX()
   */
  @Override
  public final double getScaleX() {
    return 1.0f;
  }

  /*
   * @see app.draw.shape.ScaleSource#getScaleY()
   */
  @Override
  public final double getScaleY() {
    return 1.0f;
  }
}
