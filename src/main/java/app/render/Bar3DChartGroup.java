package app.render;

/**
 * The 3-D bar chart group of a plot area, chart type 11. Its axes are found through the axis ids
 * that the group keeps under keys 1 and 0.
 */
public final class Bar3DChartGroup extends LayoutBox implements DualSource {

    @Override
    public final int getChartType() {
        return 11;
    }

    @Override
    public final ChartAxis first() {
        return ShapeHelper.getShapeById(this, 1);
    }

    @Override
    public final ChartAxis second() {
        return ShapeHelper.getShapeById(this, 0);
    }
}
