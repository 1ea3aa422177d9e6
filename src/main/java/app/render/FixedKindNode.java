package app.render;

/**
 * Fixed kind node — always returns kind 9.
 */
public final class FixedKindNode extends ChartSeriesModel {

    @Override
    public final int getChartType() { return 9; }
}
