/*
 * Chart-type 5 layout box; its axis lookups and line spacing read integer entries 0, 1 and 32 of
 * its properties.
 */
package app.render;

public final class PropertyAccessor2 extends LayoutBox implements SeriesRangeHolder {

    @Override
    public final int getChartType() {
        return 5;
    }

    @Override
    public final ChartAxis getAxis() {return this.parentFrame.getPoint((Integer)this.properties.get(1)); }

    @Override
    public final ChartAxis getCrossAxis() {return this.parentFrame.findPoint((Integer)this.properties.get(0), (Integer)this.properties.get(1)); }

    /**
     * Unboxing throws NullPointerException if entry 32 is null.
     */
    public final int getLineSpacing() { return (Integer)this.properties.get(32); }
}
