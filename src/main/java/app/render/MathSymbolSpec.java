package app.render;

/**
 * The bubble chart group of a plot area, chart type 15. A subclass reports its own type code.
 */
public class MathSymbolSpec extends LayoutBox {
    @Override
    public int getChartType() {
        return getTypeCode();
    }

    public int getTypeCode() {
        return 15;
    }
}
