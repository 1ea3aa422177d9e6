/*
 * Dimensions placeholder with zero width and height, setters that ignore their argument, no style
 * or border, and a fixed count of 2.
 */
package app.core;

public final class NullMeasure implements Dimensions {
  @Override
  public final double getWidth() {
    return 0;
  }

  @Override
  public final double getHeight() {
    return 0;
  }

  @Override
  public final void setHeight(double ht) {}

  @Override
  public final void setWidth(double wd) {}

  @Override
  public final BoundsSource getStyle() {
    return null;
  }

  @Override
  public final CloneableDictionary getBorder() {
    return null;
  }

  @Override
  public final int getCount() {
    return 2;
  }
}
