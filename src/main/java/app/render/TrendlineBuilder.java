/*
 * Draws trendlines for a chart's series into the current box of the layout context. addTrendlines
 * checks the chart type, then maps the points of each valid trendline of each series with
 * computeTrendlinePoints. It adds either straight segments through addTrendlineSegment or a
 * smoothed path built from PathSmoother control points. Chart type 10 shifts points to its own
 * series' slot, and isInvertedAxis decides which coordinate is averaged.
 */
package app.render;

import java.util.ArrayList;

import app.core.AffineTransform;
import app.core.ContainerNode2;
import app.core.DateParseHelper;
import app.core.LongList2;
import app.core.PathBuilder;

public final class TrendlineBuilder
{
    public LayoutBox chart;
    public LayoutTarget axisMapper;
    public LayoutContext chartContext;

    public TrendlineBuilder(final LayoutBox chart, final LayoutTarget axisMapper, final LayoutContext chartContext) {
        this.chart = chart;
        this.axisMapper = axisMapper;
        this.chartContext = chartContext;
    }

    /**
     * Adds one segment as its own container, styled from the border format and the cursor's
     * arguments.
     */
    public final void addTrendlineSegment(final long start, final long end, final Border shapeStyle2) {
        final app.core.Drawable currentBox = this.chartContext.currentBox();
        final LayoutContext context = this.chartContext;
        final ContainerNode2 ofRange = ContainerNode2.ofRange(start, end);
        ofRange.properties = FormatUtils.resolveShapeFor(shapeStyle2, context.cursor.getArgs(), 0);
        currentBox.add(ofRange);
    }

    /**
     * Maps each packed (x, y) to a layout offset. When the fitted series is marked, x is a 1-based
     * fractional index into the fitted values, interpolated linearly: x = 2.25 reads fitted item 1
     * plus a quarter of the step to item 2.
     */
    public final long[] computeTrendlinePoints(final LongList2 list, final Trendline trendline) {
        final int size = list.size;
        final long[] a = new long[size];
        final boolean i = trendline.getFitted().isMarked();
        for (int j = 0; j < size; ++j) {
            float n = Float.intBitsToFloat((int)list.get(j));
            if (i) {
                final int position = (int)n;
                final float fraction = n - position;
                n = trendline.getFitted().get(position - 1).getValue();
                if (fraction > 0.0f) {
                    n += (trendline.getFitted().get(position - 1 + 1).getValue() - trendline.getFitted().get(position - 1).getValue()) * fraction;
                }
            }
            a[j] = this.axisMapper.locateOffset(n, DateParseHelper.highFloat(list.get(j)), false);
        }
        return a;
    }

    public final boolean isInvertedAxis() {
        // Inverted charts shift trendlines vertically and average x rather than y.
        return this.chart.getChartType() == 10 && (Integer)this.chart.properties.get(15) == 0;
    }

    public static void addTrendlines(final LayoutBox layoutBox, final LayoutTarget layoutTarget, final LayoutContext layoutContext) {
        if (!isTrendlineSupported(layoutBox)) {
            return;
        }
        final TrendlineBuilder trendlineBuilder = new TrendlineBuilder(layoutBox, layoutTarget, layoutContext);
        for (int i = 0; i < trendlineBuilder.chart.getChildren().size(); ++i) {
            final Series2 series2 = (Series2)trendlineBuilder.chart.getChildren().get(i);
            if (series2.children.size() != 0) {
                for (final Trendline trendline : (ArrayList<Trendline>)series2.children) {
                    if (trendline.isValid()) {
                        switch (trendline.getType()) {
                            default: {
                                throw new IllegalArgumentException("Unexpected TrendlineType");
                            }
                            case 3: {
                                // Property 7 is the averaging window; it must be smaller than the
                                // point count, or this trendline is skipped.
                                final int intValue = (Integer)trendline.properties.get(7);
                                if (intValue < trendline.getPoints().size) {
                                    final long[] computeTrendlinePoints = trendlineBuilder.computeTrendlinePoints(trendline.getPoints(), trendline);
                                    if (trendlineBuilder.chart.getChartType() == 10) {
                                        final ShapeProps3 shapeProps3 = (ShapeProps3)trendlineBuilder.chart;
                                        final int size = shapeProps3.getChildren().size();
                                        final float interpolateGap = ((SeriesLayout)trendlineBuilder.axisMapper).interpolateGap(size, shapeProps3.getOffsetX(), shapeProps3.getHeight());
                                        final float barOffset = BarChartRenderer.computeBarOffset(interpolateGap, size, i, shapeProps3.getHeight(), shapeProps3.second().isReversed());
                                        final AffineTransform affineTransform = new AffineTransform();
                                        final boolean inverted = trendlineBuilder.isInvertedAxis();
                                        // Shift the points to the centre of this series' bar
                                        final float n = interpolateGap / 2.0f + (barOffset - size * interpolateGap / 2.0f);
                                        // With gap 10, three series and a bar offset of 20, the
                                        // shift is 5 + 20 - 15 = 10; inverted charts move by -10
                                        // on y, others by 10 on x.
                                        if (inverted) {
                                            affineTransform.translate(0.0f, -n);
                                        }
                                        else {
                                            affineTransform.translate(n, 0.0f);
                                        }
                                        affineTransform.transformPoints(computeTrendlinePoints);
                                    }
                                    // One output point per full window: 5 points with a window of
                                    // 3 give 3 averages and 2 segments.
                                    final long[] a = new long[computeTrendlinePoints.length - (intValue - 1)];
                                    for (int j = 0; j < a.length; ++j) {
                                        float x = 0.0f;
                                        float y = 0.0f;
                                        // On inverted charts x is summed and averaged while y
                                        // comes from the window's last point; otherwise y is
                                        // averaged and x comes from the last point.
                                        for (int k = 0; k < intValue; ++k) {
                                            final long point = computeTrendlinePoints[j + k];
                                            float nextX;
                                            if (trendlineBuilder.isInvertedAxis()) {
                                                nextX = Float.intBitsToFloat((int)point) + x;
                                            }
                                            else {
                                                nextX = Float.intBitsToFloat((int)point);
                                            }
                                            x = nextX;
                                            y = (trendlineBuilder.isInvertedAxis() ? DateParseHelper.highFloat(point) : (DateParseHelper.highFloat(point) + y));
                                        }
                                        if (trendlineBuilder.isInvertedAxis()) {
                                            x /= (float)intValue;
                                        }
                                        if (!trendlineBuilder.isInvertedAxis()) {
                                            y /= (float)intValue;
                                        }
                                        a[j] = DateParseHelper.packFloats(x, y);
                                    }
                                    for (int l = 0; l < a.length - 1; ++l) {
                                        trendlineBuilder.addTrendlineSegment(a[l], a[l + 1], trendline.getFormat());
                                    }
                                    continue;
                                }
                                continue;
                            }
                            case 1: {
                                final long[] computeTrendlinePoints2 = trendlineBuilder.computeTrendlinePoints(trendline.getPoints(), trendline);
                                // Type 1 draws a single segment from the first mapped point to the
                                // last.
                                trendlineBuilder.addTrendlineSegment(computeTrendlinePoints2[0], computeTrendlinePoints2[computeTrendlinePoints2.length - 1], trendline.getFormat());
                                continue;
                            }
                            case 4:
                            case 5: {
                                // Types 4 and 5, like 0 and 2, become one smoothed path through
                                // control points computed from all mapped points.
                                final long[] computeTrendlinePoints3 = trendlineBuilder.computeTrendlinePoints(trendline.getPoints(), trendline);
                                final Border format = trendline.getFormat();
                                final long[] computeControlPoints = PathSmoother.computeControlPoints(computeTrendlinePoints3);
                                final ContainerNode2 containerNode2 = new ContainerNode2();
                                containerNode2.add(PathBuilder.ofPoints(computeControlPoints, true, false));
                                containerNode2.properties = FormatUtils.resolveShapeFor(format, trendlineBuilder.chartContext.cursor.getArgs(), 0);
                                trendlineBuilder.chartContext.currentBox().add(containerNode2);
                                continue;
                            }
                            case 0:
                            case 2: {
                                final long[] computeTrendlinePoints3 = trendlineBuilder.computeTrendlinePoints(trendline.getPoints(), trendline);
                                final Border format = trendline.getFormat();
                                final long[] computeControlPoints = PathSmoother.computeControlPoints(computeTrendlinePoints3);
                                final ContainerNode2 containerNode2 = new ContainerNode2();
                                containerNode2.add(PathBuilder.ofPoints(computeControlPoints, true, false));
                                containerNode2.properties = FormatUtils.resolveShapeFor(format, trendlineBuilder.chartContext.cursor.getArgs(), 0);
                                trendlineBuilder.chartContext.currentBox().add(containerNode2);
                                continue;
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Inline and fraction-type charts never get trendlines; otherwise only chart types 0, 2, 4, 6,
     * 10 and 15 do.
     */
    public static boolean isTrendlineSupported(final LayoutBox layoutBox) {
        if (layoutBox.isInlineType()) {
            return false;
        }
        if (FormatUtils.isFractionType(layoutBox)) {
            return false;
        }
        final int n = layoutBox.getChartType();
        return n == 0 || n == 2 || n == 4 || n == 6 || n == 10 || n == 15;
    }
}
