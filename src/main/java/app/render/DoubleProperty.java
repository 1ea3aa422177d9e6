/*
 * Chart series model that reads a double from property 30 and always reports chart type 12 and
 * slot 0.
 */
package app.render;

public final class DoubleProperty extends ChartSeriesModel {
  public final double getDoubleValue() {
    return (Double) this.properties.get(30);
  }

  @Override
  public final int getChartType() {
    return 12;
  }

  @Override
  public final int getSlotIndex() {
    return 0;
  }
}
