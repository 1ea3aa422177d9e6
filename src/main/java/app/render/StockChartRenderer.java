package app.render;

import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import java.util.ArrayList;

/**
 * Draws a surface chart (chart types 13 and 14) as seen from the front: the points of each series
 * are a row of the surface, and the patch between one row and the next is filled with the format
 * of the nearer row. Every row is then outlined, and data labels follow the points. A chart with a
 * single series draws it as a line.
 */
public final class StockChartRenderer extends EdgeEmitter {
    public Type definition;

    public StockChartRenderer(LayoutBox box) {
        super(box);
        this.definition = (Type) box;
    }

    @Override
    public final void render(LayoutTarget target, LayoutContext context) {
        ArrayList<Series2> rows = new ArrayList<Series2>();
        for (Series2 series : (ArrayList<Series2>) this.definition.getChildren()) {
            if (!series.getXRange().isEmpty()) {
                rows.add(series);
            }
        }
        long[] previous = null;
        Series2 previousSeries = null;
        for (Series2 series : rows) {
            long[] points = target.getRuns(series);
            if (previous != null) {
                int count = Math.min(previous.length, points.length);
                for (int i = 0; i + 1 < count; i++) {
                    // One patch: along the nearer row, then back along the farther one.
                    long[] patch = { previous[i], previous[i + 1], points[i + 1], points[i] };
                    CloneableDictionary fill = new CloneableDictionary();
                    FormatUtils.layoutItem(ContainerNode2.ofArray(patch, false, true), fill,
                            previousSeries.linkedSeries.get(i), context.cursor.getCursorPosition(), previousSeries.index);
                    context.currentBox().add(fill);
                }
            }
            previous = points;
            previousSeries = series;
        }
        for (Series2 series : rows) {
            long[] points = target.getRuns(series);
            PathSmoother.drawPath(points, false, context, series, false, false);
            this.addItems(DataLabelLayout.createAll(this.shaderTable, series, points, points));
        }
    }
}
