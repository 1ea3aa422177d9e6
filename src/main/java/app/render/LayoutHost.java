package app.render;

/**
 * Holds a style container and a chart model, each with getter and setter.
 */
public interface LayoutHost {
    StyleContainer getStyle();

    ChartData getRenderer();

    void setModel(ChartStyle model);

    ChartStyle getModel();

    void setStyle(StyleContainer style);
}
