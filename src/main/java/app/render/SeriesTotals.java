package app.render;

import java.util.ArrayList;

/**
 * Column totals of a chart-type group, for stacking in percent.
 */
public final class SeriesTotals {
    /**
     * The sum, per point index, of the sizes of the series' values as read; points that are not
     * numbers, or NaN, count as 0. Negative values count by their size, so that a column of 2 and
     * -3 totals 5.
     */
    public static float[] computeColumnTotals(LayoutBox group) {
        float[] totals = new float[Math.max(group.getColumnCount(), 0)];
        for (Series2 child : (ArrayList<Series2>) group.getChildren()) {
            ValueSeries source = child.getSourceValues();
            for (int column = 0; column < totals.length; column++) {
                TextRun5 point = source.valueAt(column);
                if (point != null && point.type == 2 && !Float.isNaN(point.getValue())) {
                    totals[column] += Math.abs(point.getValue());
                }
            }
        }
        return totals;
    }
}
