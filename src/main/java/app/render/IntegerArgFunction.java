package app.render;

public final class IntegerArgFunction extends LayoutBox implements DualSource {
    @Override // app.render.DualSource
    public final ChartAxis first() {
        // The axis whose id is under property 1.
        return ShapeHelper.getShapeById(this, 1);
    }

    @Override // app.render.DualSource
    public final ChartAxis second() {
        // The axis whose id is under property 0.
        return ShapeHelper.getShapeById(this, 0);
    }

    @Override // app.render.LayoutBox
    public final int getChartType() {
        return 15;
    }
}
