/*
 * Holds a chart reference's column data in public fields that the constructor leaves null or zero
 * for callers to fill.
 */
package app.render;

public final class ColumnStyleProperties extends ChartReference { 
    public AxisTable dataSeries;
    public NumericValue2 columnFlags;
    public EntryList columnWidths;
    public NestedContext columnBreaks;
    public int columnCount;

    public ColumnStyleProperties(EntryIndex index) {
        super(index);
    }
}
