package app.render;

public final class DoubleProperty extends LayoutBox {
  /**
   * Reads property 30 as a Double. It reports type 12 and size 0.
   */
  public final double getDoubleValue() {
    return (Double) this.securityManager.getProperty(30);
  }

  @Override
  public final int getType() {
    return 12;
  }

  @Override
  public final int getSize() {
    return 0;
  }
}
