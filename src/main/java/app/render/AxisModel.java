package app.render;

public final class AxisModel extends ChartReference {
    public NumericProperty pageContext;
    public int type;
    public String name;
    public String title;
    public String description;
    // Cell range of the categories, and the style names of the major and minor grid
    public String valueRef;
    public String fillRef;
    public String lineRef;

    public AxisModel(EntryIndex document) {
        super(document);
    }

    /**
     * Created from the chart root on first use and reused afterwards.
     */
    public final NumericProperty getPageContext() {
        if (this.pageContext == null) {
            this.pageContext = new NumericProperty(this.getChart().getExtraStyles());
        }
        return this.pageContext;
    }
}
