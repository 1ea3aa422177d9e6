/*
 * A range-filter shape element whose chart type is the constant 3.
 */
package app.render;

public final class FixedTypeNode extends RangeFilter implements ShapeElement {
  @Override
  public final int getChartType() {
    return 3;
  }
}
