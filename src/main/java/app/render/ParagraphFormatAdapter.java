package app.render;

/**
 * The stock chart group (chart type 4), drawn by CandlestickRenderer from its open, high, low and
 * close series.
 */
public final class ParagraphFormatAdapter extends LayoutBox {
    @Override
    public final int getChartType() {
        return 4;
    }

    /**
     * The up-down bars read under key 26, or null when the chart has none.
     */
    public final UpDownBars getBorderInfo() {
        return (UpDownBars) this.properties.get(26);
    }
}
