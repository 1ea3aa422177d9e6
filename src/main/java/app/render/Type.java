/*
 * Layout box that reports chart type 13 and looks up its first and second shapes by ids 1 and 0.
 */
package app.render;

public class Type extends LayoutBox implements ShapeElement {
    public Type() {
    }

    @Override
    public final ChartAxis first() {
        return ShapeHelper.getShapeById(this, 1);
    }

    @Override
    public final ChartAxis second() {
        return ShapeHelper.getShapeById(this, 0);
    }

    @Override
    public int getChartType() {
        return 13;
    }
}
