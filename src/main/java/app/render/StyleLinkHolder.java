package app.render;

public final class StyleLinkHolder extends ChartReference {

    public StyleLinkHolder(EntryIndex ie) {
        super(ie);
    }

    public ContextAdapter numbering;
    public int count = 1;

    public ShapeViewHolder styleCache;

    /**
     * The cache is created from the chart style's properties on first use and reused after that.
     */
    public final ShapeViewHolder getStyleCache() {
        if (styleCache == null) 
            styleCache = new ShapeViewHolder(getChart().getExtraStyles());
        return styleCache;
    }
}
