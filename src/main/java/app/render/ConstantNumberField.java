package app.render;

public class ConstantNumberField extends LayoutBox implements DualSource {


    /**
     * The axes are found through the axis ids kept under properties 1 and 0.
     */
    @Override
    public final ChartAxis first() {
        ChartAxis type = ShapeHelper.getShapeById(this, 1);
        return type;
    }

    @Override
    public final ChartAxis second() {
        ChartAxis type = ShapeHelper.getShapeById(this, 0);
        return type;
    }

    /**
     * Area charts are chart type 0; the 3-D subclass reports its own.
     */
    @Override
    public int getChartType() {
        return 0;
    }
}
