package app.render;

import java.util.ArrayList;

/**
 * The plot area of an embedded ODF chart: its axes by dimension (0 x, 1 y, 2 z), its series in
 * document order, and the style names of the stock chart's gain marker (caption), loss marker
 * (summary) and range line (label).
 */
public final class AxisTable extends ChartReference {
    public String styleName;
    public ArrayList[] axes = new ArrayList[] { new ArrayList(), new ArrayList(), new ArrayList() };
    public ArrayList<NumberedListField> entries = new ArrayList<NumberedListField>();
    public String caption;
    public String summary;
    public String label;

    public AxisTable(EntryIndex index) {
        super(index);
    }

    /**
     * The axes of one dimension; a dimension outside 0 to 2 throws.
     */
    public final ArrayList getAxisItems(int dimension) {
        return this.axes[dimension];
    }

    /**
     * The flags of the plot area's chart style, such as percent stacking (41), found by its style
     * name.
     */
    /**
     * The axis of a dimension for a series: the one its attached-axis names, else the first axis
     * of that dimension, or null when there is none. primary takes the first axis whatever the
     * series names, as all series share the category axis.
     */
    public final AxisModel findAxisItem(NumberedListField series, int dimension, boolean primary) {
        ArrayList items = getAxisItems(dimension);
        if (!primary && series.name3 != null && series.name3.length() > 0) {
            for (Object item : items) {
                AxisModel axis = (AxisModel) item;
                if (series.name3.equals(axis.name)) {
                    return axis;
                }
            }
        }
        return items.isEmpty() ? null : (AxisModel) items.get(0);
    }

    public final BooleanFlagProperties getCache() {
        DeferredStyleHolder style = (DeferredStyleHolder) parent.findEntry(styleName, "chart");
        return new BooleanFlagProperties(style.getExtraStyles());
    }
}
