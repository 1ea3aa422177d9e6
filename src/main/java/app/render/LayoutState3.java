/*
 * Groups text properties, paint flags and chart series properties that travel together. The
 * constructor sets all three public fields.
 */
package app.render;

public final class LayoutState3
{
    public KeyWriter textProperties;

    public PaintFlags paintFlags;

    public ChartSeriesProperties seriesProperties;

//--------------------------------------------------------------------------------------------------

    public LayoutState3(KeyWriter textProperties, PaintFlags paintFlags, ChartSeriesProperties seriesProperties)
    {
        this.textProperties = textProperties;
        this.paintFlags = paintFlags;
        this.seriesProperties = seriesProperties;
    }
}
