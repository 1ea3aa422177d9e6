package app.render;

import app.core.DrColor;

/**
 * Get and set access to a series' colors, value range, data bytes and enabled state.
 */
public interface ChartSeriesAccessor {
  DrColor getPrimaryColor();

  byte[] getData();

  double getValue();

  DrColor getSecondaryColor();

  boolean isEnabled();

  void setData(byte[] data);

  void setEnabled(boolean enabled);

  double getMinimum();

  IndexedKind[] getKinds();

  double getMaximum();

  void attach(PictureShape2 container);

  void setValue(double value);

  void setPrimaryColor(DrColor color);
}
