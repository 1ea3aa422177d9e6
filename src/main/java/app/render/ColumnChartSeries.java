/*
 * A DefaultProperties3 subtype whose only difference is that it reports type 9.
 */
package app.render;

public final class ColumnChartSeries
  extends DefaultProperties3
{
  @Override
  public final int getType()
  {
    return 9;
  }
}
