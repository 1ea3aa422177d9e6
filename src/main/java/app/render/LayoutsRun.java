package app.render;

/**
 * One chart of the run of charts that a converted chart shape holds.
 */
public final class LayoutsRun {
    public ElementStyle chart;

    public LayoutsRun(ElementStyle chart) {
        this.chart = chart;
    }
}
