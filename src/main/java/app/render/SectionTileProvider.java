package app.render;

/**
 * The styles of the up bars of a stock chart (CandlestickRenderer.drawCandle, close above open):
 * hollow candles drawn in the chart style's plain line colour, the tile set of the major
 * gridlines by the same chart style level. Down bars are filled from ShapeTable.
 */
public final class SectionTileProvider extends DefaultStyles4 {
    public SectionTileProvider(LayoutContext context) {
        super(context);
    }
}
