package app.render;

/**
 * Holds a fill style and a chart model, each with getter and setter, and a style container
 * that is only read.
 */
public interface LayoutHost {
    ChartData getStyle();

    StyleContainer getRenderer();

    void setModel(ChartStyle model);

    ChartStyle getModel2();

    void setStyle(ChartData style);
}
