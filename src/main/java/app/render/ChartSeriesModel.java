/*
 * A layout box that reports chart type 7, reads its slot index from property 22, and always claims
 * a single child with content.
 */
package app.render;

public class ChartSeriesModel extends LayoutBox {
    @Override
    public int getChartType() {
        return 7;
    }

    public int getSlotIndex() {
        return (Integer) this.properties.get(22);
    }

    @Override
    public final boolean hasSingleChildWithContent() {
        return true;
    }
}
