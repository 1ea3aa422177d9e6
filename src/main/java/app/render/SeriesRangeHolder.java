package app.render;

/**
 * A chart-type group whose series are laid out against an axis (the block types).
 */
public interface SeriesRangeHolder {
    ChartAxis getAxis();

    ChartAxis getCrossAxis();
}
