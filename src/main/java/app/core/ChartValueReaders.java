package app.core;

/**
 * A shape of a page that renderers visit through visitChartValueReaders: a rectangle with a
 * label and its fill and stroke colours.
 */
public final class ChartValueReaders extends StyledShape {
    public ChartValueReaders(Rect2 geometry, String label, DrColor fillColor, DrColor strokeColor) {
        super(geometry, label, fillColor, strokeColor);
    }

    /**
     * Double dispatch: the renderer decides how the shape is drawn.
     */
    @Override
    public final void applyTo(AbstractRenderer r) {
        r.visitChartValueReaders(this);
    }
}
