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
    public final BooleanFlagProperties getCache() {
        DeferredStyleHolder style = (DeferredStyleHolder) parent.findEntry(styleName, "chart");
        return new BooleanFlagProperties(style.getExtraStyles());
    }
}
