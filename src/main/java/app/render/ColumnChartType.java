package app.render;

/**
 * The pie-of-pie or bar-of-pie chart group of a plot area, chart type 12.
 */
public final class ColumnChartType extends LayoutBox {
    @Override
    public final int getChartType() {
        return 12;
    }
}
