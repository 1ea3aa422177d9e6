package app.render;

/**
 * The 3-D bar chart group of a plot area, chart type 11; the bar renderer draws it as a bar
 * group.
 */
public final class Bar3DChartGroup extends ShapeProps3 {

    @Override
    public final int getChartType() {
        return 11;
    }
}
