package app.render;

public final class AxisModel extends ChartReference {
    public NumericProperty pageContext;
    public int kind;
    public String name;
    public String styleName;
    public String title;
    public String description;

    public AxisModel(EntryIndex document) {
        super(document);
    }

    /**
     * Created from the chart root on first use and reused afterwards.
     */
    public final NumericProperty getPageContext() {
        if (this.pageContext == null) {
            this.pageContext = new NumericProperty(this.getChart().getRoot());
        }
        return this.pageContext;
    }
}
