package app.render;

/**
 * The 3-D surface chart group of a plot area, chart type 14; its axes are read as for the flat
 * surface group.
 */
public final class Surface3DChartGroup extends Type {
    @Override
    public final int getChartType() {
        return 14;
    }
}
