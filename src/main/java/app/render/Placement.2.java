package app.render;

public final class Placement  {
  public ShapeOutline target;
  public double startX, endX;
  public boolean reversed;
  /**
   * startX, endX and count start at zero; only target and reversed are set here.
   */
  public int count;

  public Placement(ShapeOutline o, boolean reversed) {
    target = o;
    this.reversed = reversed;
  }
}
