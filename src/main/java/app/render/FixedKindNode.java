package app.render;

/**
 * Fixed kind node — always returns kind 9.
 */
public final class FixedKindNode extends ChartSeriesModel {

    @Override
    public final int getKind() { return 9; }
}
