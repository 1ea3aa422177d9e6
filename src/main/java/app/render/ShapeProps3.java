/*
 * Exposes a layout box as a two-axis chart source: first() and second() resolve axes through
 * ShapeHelper.getShapeById() with ids 1 and 0, and the size and offset getters read values from
 * the inherited properties table.
 */
package app.render;

public class ShapeProps3 extends LayoutBox implements DualSource {

    @Override
    public final ChartAxis first() {
        ChartAxis doc = ShapeHelper.getShapeById(this, 1);
        return doc;
    }

    @Override
    public final ChartAxis second() {
        // Unlike first(), this axis is the one whose id is under key 0.
        ChartAxis doc = ShapeHelper.getShapeById(this, 0);
        return doc;
    }

    public final int getHeight() {
        // Each getter casts the stored value to Integer before unboxing, so the value at its key
        // must be an Integer.
        return ((Integer) this.properties.get(17)).intValue();
    }

    public final int getWidth() {
        return ((Integer) this.properties.get(12)).intValue();
    }

    public final int getOffsetX() {
        return ((Integer) this.properties.get(11)).intValue();
    }

    public final int getOffsetY() {
        return ((Integer) this.properties.get(15)).intValue();
    }

    @Override
    public int getChartType() {
        return 10;
    }

}
