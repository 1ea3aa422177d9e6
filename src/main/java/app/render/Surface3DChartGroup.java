package app.render;

/**
 * The 3-D surface chart group of a plot area, chart type 14. Its axes are found through the axis
 * ids that the group keeps under keys 1 and 0.
 */
public final class Surface3DChartGroup extends LayoutBox implements ShapeElement {

    @Override
    public final int getChartType() {
        return 14;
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
