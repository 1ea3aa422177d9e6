package app.render;

import app.core.DrColor;

/**
 * Get and set access to a shape fill: its fore colour (getMaxValue, set with setTitle) and back
 * colour (getTitle), their opacities (getMinValue, set with setWidth, and getStep), the gradient
 * angle (getOffset), the picture bytes and the visible state. ChartData and
 * DocumentPropertiesAdapter implement it.
 */
public interface ChartSeriesAccessor {
  DrColor getMaxValue();

  byte[] getRawData();

  double getMinValue();

  DrColor getTitle();

  boolean isVisible();

  void setRawData(byte[] data);

  void setVisible(boolean enabled);

  double getStep();

  IndexedKind[] getPoints();

  double getOffset();

  void setParent(PictureShape2 container);

  void setWidth(double value);

  void setTitle(DrColor color);
}
