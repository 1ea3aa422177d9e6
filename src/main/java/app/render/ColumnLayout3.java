/*
 * A series scale whose label filter extends the labels with a boundary entry and whose step is the
 * scale's first value.
 */
package app.render;

public final class ColumnLayout3 extends SeriesScale {
    public ColumnLayout3(ChartAxis axisNode) {
        super(axisNode);
    }

    @Override
    public final TextRun5[] filter(TextRun5[] labels) {
        return extendWithBoundary(labels);
    }

    @Override
    public final float computeStep() {
        return getFirst();
    }
}
