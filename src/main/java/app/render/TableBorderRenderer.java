/*
 * Draws error bars for each series of a chart layout box. For every point that has both values,
 * lines are built from the point, or from the series mean, to the plus and minus bar values, then
 * added to the layout context's current box. Points are packed longs of two floats, with x in the
 * low word and y in the high word. paintBorders opens one group per series, pushed onto the
 * context stack and popped after its points, and may translate it; drawCellBorders picks which
 * bars to draw, and drawBorderLine builds each line and its end cap.
 */
package app.render;

import app.core.AffineTransform;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.DateParseHelper;
import app.core.MathUtil;
import app.util.Helpers;

public final class TableBorderRenderer {

    public LayoutBox table;

    public TableBorderRenderer(LayoutBox table) {
        this.table = table;
    }

    /**
     * Index 0 yields the point (startTick, endTick2), index 1 yields (endTick1, startTick), and
     * any other index yields (endTick1, endTick2); callers pass the substitute value as startTick.
     */
    public static long computeBorderOffset(LayoutTarget layoutTarget, int index, TextRun5 startTick, TextRun5 endTick1, TextRun5 endTick2) {
        return layoutTarget.hitTestPoint(index == 0 ? startTick.getValue() : endTick1.getValue(), index == 1 ? startTick.getValue() : endTick2.getValue());
    }

    public static void drawBorderLine(SeriesLayout seriesLayout, ErrorBarSeries errorBarSeries, LayoutContext context, long start, TextRun5 startTick, TextRun5 endTick1, TextRun5 endTick2) {
        // The arguments are rotated so the bar value takes the coordinate that sourceMode selects;
        // for example, sourceMode 1 gives (startTick, bar value).
        long end = TableBorderRenderer.computeBorderOffset(seriesLayout, errorBarSeries.sourceMode, endTick2, startTick, endTick1);
        ContainerNode2 block;
        if (errorBarSeries.noEndCap) {
            block = ContainerNode2.ofRange(start, end);
        } else {
            // line plus a cap across its end, half the line width to each side
            boolean vertical = MathUtil.isNearZero(Float.intBitsToFloat((int)start) - Float.intBitsToFloat((int)end));
            float capWidth = context.cursor.defaultSpacing;
            long[] points = new long[4];
            points[0] = start;
            points[1] = end;
            float capX = Float.intBitsToFloat((int)end);
            float capY;
            if (vertical) {
                capX -= capWidth / 2.0f;
                capY = DateParseHelper.highFloat(end);
            } else {
                capY = DateParseHelper.highFloat(end) - capWidth / 2.0f;
            }
            points[2] = DateParseHelper.packFloats(capX, capY);
            if (vertical) {
                points[3] = DateParseHelper.packFloats(capWidth / 2.0f + Float.intBitsToFloat((int)end), DateParseHelper.highFloat(end));
            } else {
                points[3] = Helpers.packShifted(capWidth, 2.0f, DateParseHelper.highFloat(end), Float.intBitsToFloat((int)end));
            }
            block = ContainerNode2.ofArray(points, false, false);
        }
        FormatUtils.applyFrame(block, errorBarSeries.getFormat(), null, context.cursor.getLineStyle(), 0);
        context.currentBox().add(block);
    }

    public static void drawCellBorders(SeriesLayout seriesLayout, ErrorBarSeries errorBarSeries, LayoutContext context, TextRun5 startTick, TextRun5 endTick, int index) {
        // With errorType 3, bars start at the series mean, placed into the sourceMode coordinate;
        // other types start at the data point itself.
        long borderStart = errorBarSeries.errorType == 3 ? TableBorderRenderer.computeBorderOffset(seriesLayout, errorBarSeries.sourceMode, errorBarSeries.mean(), startTick, endTick) : seriesLayout.locateOffset(startTick.getValue(), endTick.getValue(), true);
        // Bar type 0 draws both bars, 2 draws only the plus bar and 1 draws only the minus bar. The
        // bars are computed on first use.
        if (errorBarSeries.barType == 0 || errorBarSeries.barType == 2) {
            if (errorBarSeries.plusBars == null) {
                errorBarSeries.computeBars();
            }
            // Both bars of a point share borderStart and differ only in the end value taken at the
            // same index.
            TextRun5 endTick1 = errorBarSeries.plusBars.valueAt(index);
            TableBorderRenderer.drawBorderLine(seriesLayout, errorBarSeries, context, borderStart, startTick, endTick, endTick1);
        }
        if (errorBarSeries.barType == 0 || errorBarSeries.barType == 1) {
            if (errorBarSeries.minusBars == null) {
                errorBarSeries.computeBars();
            }
            TextRun5 endTick2 = errorBarSeries.minusBars.valueAt(index);
            TableBorderRenderer.drawBorderLine(seriesLayout, errorBarSeries, context, borderStart, startTick, endTick, endTick2);
        }
    }

    public final void paintBorders(LayoutTarget layoutTarget, LayoutContext context) {
        // Only token type 1 is drawn; the cast below relies on this check.
        if (layoutTarget.getTokenType() != 1) {
            return;
        }
        SeriesLayout seriesLayout = (SeriesLayout)layoutTarget;
        for (int seriesIndex = 0; seriesIndex < this.table.getChildren().size(); ++seriesIndex) {
            Series2 series = (Series2)this.table.getChildren().get(seriesIndex);
            long delta = 0L;
            // For chart types 10 and 11, unless property 12 is 1 or 2, each series gets an offset
            // computed from its index, recentred by half of vScale minus n times vScale. It is
            // applied as a negated y shift when getOffsetY() is 0, otherwise as an x shift.
            if ((this.table.getChartType() == 10 || this.table.getChartType() == 11) && (Integer)this.table.properties.get(12) != 1 && (Integer)this.table.properties.get(12) != 2) {
                ShapeProps3 polarTable = (ShapeProps3)this.table;
                int numSeriesUnderLabel = polarTable.getChildren().size();
                float vScale = seriesLayout.interpolateGap(numSeriesUnderLabel, polarTable.getOffsetX(), polarTable.getHeight());
                float delta2 = BarChartRenderer.computeBarOffset(vScale, numSeriesUnderLabel, seriesIndex, polarTable.getHeight(), polarTable.second().isReversed());
                delta2 += (vScale - vScale * (float)numSeriesUnderLabel) / 2.0f;
                delta = polarTable.getOffsetY() == 0 ? DateParseHelper.packFloats(0.0f, -delta2) : DateParseHelper.packFloats(delta2, 0.0f);
            }
            CloneableDictionary currentBox = new CloneableDictionary();
            context.currentBox().add(currentBox);
            // Each push is matched by the popBox after the point loop, so the next series goes
            // back into the enclosing box.
            context.stack.push(currentBox);
            if (!DateParseHelper.isZero(delta)) {
                context.currentBox().parent = new AffineTransform();
                context.currentBox().parent.translate(Float.intBitsToFloat((int)delta), DateParseHelper.highFloat(delta));
            }
            for (int pointIndex = 0; pointIndex < series.getPointCount(); ++pointIndex) {
                TextRun5 yPointAsText = series.getYRange().valueAt(pointIndex);
                TextRun5 xPointAsText = series.getXRange().valueAt(pointIndex);
                // Points missing either value are skipped without drawing any bars; xBinding is
                // drawn before yBinding.
                if (yPointAsText == null || xPointAsText == null) continue;
                if (series.xBinding != null) {
                    TableBorderRenderer.drawCellBorders(seriesLayout, series.xBinding, context, yPointAsText, xPointAsText, pointIndex);
                }
                if (series.yBinding == null) continue;
                TableBorderRenderer.drawCellBorders(seriesLayout, series.yBinding, context, yPointAsText, xPointAsText, pointIndex);
            }
            context.popBox();
        }
    }
}
