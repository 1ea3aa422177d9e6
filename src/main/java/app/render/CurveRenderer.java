/*
 * Draws a chart model's series as filled curves, using points packed into longs whose low 32 bits
 * hold the x float bits and whose highFloat is y. When property 12 is 1 or 2, each series is drawn
 * against the previous series' points as its baseline. Otherwise each series with secondary data
 * is drawn against the horizontal clip line at sink.getEndOffset(). Inline-type charts go through
 * renderSegments, which builds quad paths through a PathTransform; the others go through
 * renderBezier, which closes each curve down to the clip line. Data labels are placed halfway
 * between each point and its baseline, and every pass ends with borders and trendlines.
 */
package app.render;

import app.core.CloneableDictionary;
import app.core.CopyableOperation;
import app.core.DateParseHelper;
import app.core.LongList2;
import app.core.ContainerNode2;
import java.util.ArrayList;
import java.util.List;

// base type: EdgeEmitter
public final class CurveRenderer extends EdgeEmitter {
    /**
     * The same object as the chart passed to the constructor, cast once so properties and series
     * can be read.
     */
    public ConstantNumberField chartModel;

    public CurveRenderer(LayoutBox chart) {
        super(chart);
        this.chartModel = (ConstantNumberField) chart;
    }

    @Override
    public final void render(LayoutTarget sink, LayoutContext ctx) {
        // Unboxes straight to int, so a missing property 12 throws NullPointerException.
        int renderMode = (Integer) this.chartModel.properties.get(12);
        if (renderMode == 1 || renderMode == 2) {
            // The first baseline lies on the clip line's y, at the x positions of the first
            // series. The loop assumes every series has getColumnCount() points.
            long[] baseline = new long[this.chartModel.getColumnCount()];
            Series2 series0 = (Series2) this.chartModel.getChildren().get(0);
            long clip = sink.getEndOffset();
            // Each x comes from series 0 at a y of 0, and each y is the clip line's y.
            for (int i = 0; i < this.chartModel.getColumnCount(); ++i) {
                float x = Float.intBitsToFloat((int) sink.hitTestPoint(series0.getYRange().get(i).getValue(), 0.0f));
                baseline[i] = DateParseHelper.packFloats(x, DateParseHelper.highFloat(clip));
            }
            for (Series2 ser : (ArrayList<Series2>) this.chartModel.getChildren()) {
                long[] cur = new long[this.chartModel.getColumnCount()];
                long[] smoothBase = new long[this.chartModel.getColumnCount()];
                for (int i = 0; i < this.chartModel.getColumnCount(); ++i) {
                    cur[i] = sink.hitTestPoint(ser.getYRange().get(i).getValue(), ser.getXRange().get(i).getValue());
                    float x = Float.intBitsToFloat((int)cur[i]);
                    // Label anchors sit halfway between the series and its baseline: y 40 over a
                    // baseline y of 100 gives 70.
                    smoothBase[i] = DateParseHelper.packFloats(x, (DateParseHelper.highFloat(cur[i]) + DateParseHelper.highFloat(baseline[i])) / 2);
                }
                if (this.chartModel.isInlineType()) {
                    CloneableDictionary smoothResult = this.renderSegments((PerspectiveChart)sink,
                            cur, baseline, 0,
                            ctx, ser);
                    // A series starting above its baseline goes after the existing content;
                    // otherwise it is inserted in front.
                    if (DateParseHelper.highFloat(cur[0]) < DateParseHelper.highFloat(baseline[0])) {
                        ctx.currentBox().add(smoothResult);
                    } else {
                        ctx.currentBox().insert(0, smoothResult);
                    }
                } else {
                    CopyableOperation bezierResult = CurveRenderer.renderBezier(cur, sink, ctx, ser);
                    ctx.currentBox().insert(0, bezierResult);
                    DataLabelLayout[] labels = DataLabelLayout.createAll(this.shaderTable, ser, smoothBase, cur);
                    this.addItems(labels);
                }
                // The points just drawn become the baseline for the next series, which gives the
                // layering from one series to the next.
                System.arraycopy(cur, 0, baseline, 0, cur.length);
            }
        } else {
            for (Series2 series : (ArrayList<Series2>) this.chartModel.getChildren()) {
                if (!series.hasSecondaryData()) continue;
                long[] scaleFactors = sink.getRuns(series);
                if (this.chartModel.isInlineType()) {
                    PerspectiveChart chart = (PerspectiveChart) sink;
                    int seriesIndex = series.index;
                    long clip = chart.getEndOffset();
                    // Capacity covers every point plus at most one clip crossing between each
                    // neighbouring pair: 4 points give 7.
                    int capacity;
                    if (scaleFactors.length == 0) {
                        capacity = 0;
                    } else {
                        capacity = scaleFactors.length * 2 - 1;
                    }
                    LongList2 upperPoints = new LongList2(capacity);
                    LongList2 lowerPoints = new LongList2(capacity);
                    for (int i = 0; i < scaleFactors.length; ++i) {
                        long point = scaleFactors[i];
                        long upperPoint;
                        // The upper outline takes the smaller of each y and the clip y, and the
                        // lower outline takes the larger.
                        if (DateParseHelper.highFloat(point) > DateParseHelper.highFloat(clip)) {
                            upperPoint = DateParseHelper.packFloats(Float.intBitsToFloat((int) point), DateParseHelper.highFloat(clip));
                        } else {
                            upperPoint = point;
                        }
                        long lowerPoint = DateParseHelper.highFloat(point) < DateParseHelper.highFloat(clip)
                                ? DateParseHelper.packFloats(Float.intBitsToFloat((int) point), DateParseHelper.highFloat(clip)) : point;
                        upperPoints.add(upperPoint);
                        lowerPoints.add(lowerPoint);
                        if (i < scaleFactors.length - 1) {
                            long next = scaleFactors[i + 1];
                            // the segment crosses the clip line: both outlines get the crossing point
                            if (DateParseHelper.highFloat(point) > DateParseHelper.highFloat(clip) && DateParseHelper.highFloat(next) < DateParseHelper.highFloat(clip)
                                    || DateParseHelper.highFloat(point) < DateParseHelper.highFloat(clip) && DateParseHelper.highFloat(next) > DateParseHelper.highFloat(clip)) {
                                // Finds the x at which the segment meets the clip y, by linear
                                // interpolation. For example, (0,0) to (10,10) with a clip y of 5
                                // gives (0 - 0 + 10*5) / 10 = 5.
                                float xStart = Float.intBitsToFloat((int) point);
                                float xEnd = Float.intBitsToFloat((int) next);
                                float yStart = DateParseHelper.highFloat(point);
                                float yEnd = DateParseHelper.highFloat(next);
                                float yClip = DateParseHelper.highFloat(clip);
                                long crossing = DateParseHelper.packFloats((yEnd * xStart - xEnd * yStart - (xStart - xEnd) * yClip)
                                        / -(yStart - yEnd), DateParseHelper.highFloat(clip));
                                upperPoints.add(crossing);
                                lowerPoints.add(crossing);
                            }
                        }
                    }
                    CloneableDictionary segmentsResult = this.renderSegments(chart,
                            upperPoints.toArray(), lowerPoints.toArray(), seriesIndex, ctx, series);
                    ctx.currentBox().insert(0, segmentsResult);
                } else {
                    // Non-inline series are split by sink.getSlots into runs, and each run is
                    // closed and drawn on its own.
                    for (long[] segment : (ArrayList<long[]>) FormatUtils.splitSegments(scaleFactors, sink.getSlots(series))) {
                        CopyableOperation curveResult = CurveRenderer.renderBezier(segment, sink, ctx, series);
                        ctx.currentBox().add(curveResult);
                    }
                    long[] smoothed = CurveRenderer.smoothValues(sink, scaleFactors);
                    DataLabelLayout[] labels = DataLabelLayout.createAll(this.shaderTable, series, smoothed, scaleFactors);
                    this.addItems(labels);
                }
            }
        }
        // Property 5 must hold a Boolean; when it is true, alternate output is emitted for the
        // whole sink.
        if (((Boolean) this.chartModel.properties.get(5)).booleanValue()) {
            this.emitAlternate((SeriesLayout) sink, ctx);
        }
        this.getSceneLayer().paintBorders(sink, ctx);
        TrendlineBuilder.addTrendlines(this.chartModel, sink, ctx);
    }

    /**
     * Builds four paths for each pair of neighbouring points. The values face uses angles from the
     * untransformed values, and the bolts face uses angles from the transformed bolts. bolts must
     * hold at least as many points as values, and fewer than 2 values produce no faces.
     */
    public final CloneableDictionary renderSegments(PerspectiveChart sc, long[] values, long[] bolts, int si, LayoutContext ctx, Series2 series) {
        CloneableDictionary result = new CloneableDictionary();
        PathTransform pt = new PathTransform(sc, series, ctx, si, (Integer) this.chartModel.properties.get(10));
        long[] valuesT = pt.applyForward(values);
        long[] valuesTi = pt.applyInverse(valuesT);
        long[] boltsT = pt.applyForward(bolts);
        long[] boltsTi = pt.applyInverse(boltsT);
        float[] angles = PathTransform.computeAngles(values);
        float[] boltAngles = PathTransform.computeAngles(boltsT);
        for (int i = 0; i < values.length - 1; ++i) {
            QuadPoints quad1 = new QuadPoints(valuesTi[i], valuesT[i], valuesT[i + 1], valuesTi[i + 1]);
            QuadPoints quad2 = new QuadPoints(boltsTi[i], boltsT[i], boltsT[i + 1], boltsTi[i + 1]);
            long[] poly = new long[]{quad1.top, quad1.left, quad2.left, quad2.top};
            long[] belowPoly = new long[]{quad1.right, quad1.bottom, quad2.bottom, quad2.right};
            long[] sidePoly = new long[]{quad1.right, quad1.top, quad2.top, quad2.right};
            ContainerNode2 drop1 = pt.buildPath(quad2.toArray(), true, series.index, boltAngles[i]);
            result.add(drop1);
            ContainerNode2 drop2 = pt.buildPath(quad1.toArray(), true, series.index, angles[i]);
            result.add(drop2);
            // The connecting face is chosen by whether quad2's left x lies before its top x; the
            // fixed 25 and 100 take the place of a computed angle.
            ContainerNode2 drop3 = pt.buildPath(Float.intBitsToFloat((int)quad2.left) < Float.intBitsToFloat((int)quad2.top) ? poly : belowPoly, false, series.index, 25.0f);
            result.add(drop3);
            ContainerNode2 drop4 = pt.buildPath(sidePoly, false, series.index, 100.0f);
            result.add(drop4);
        }
        // The clip line goes through the same forward mapping, so the sampled output lines up with
        // valuesT.
        if (((Boolean) this.chartModel.properties.get(5)).booleanValue()) {
            long buoys = pt.mapForward(sc.getEndOffset());
            this.emitSampled(valuesT, buoys, ctx, result);
        }
        long[] smoothed = CurveRenderer.smoothValues(sc, valuesT);
        DataLabelLayout[] labels = DataLabelLayout.createAll(this.shaderTable, series, smoothed, valuesT);
        this.addItems(labels);
        return result;
    }

    /**
     * Adds one point at each end, at the first and last x dropped to the clip y, so 3 points
     * become 5 and the shape closes on the clip line. segment must not be empty.
     */
    public static CopyableOperation renderBezier(long[] segment, LayoutTarget sink, LayoutContext ctx, Series2 series) {
        long[] augmented = new long[segment.length + 2];
        System.arraycopy(segment, 0, augmented, 1, segment.length);
        long clip = sink.getEndOffset();
        augmented[0] = DateParseHelper.packFloats(Float.intBitsToFloat((int) segment[0]), DateParseHelper.highFloat(clip));
        augmented[augmented.length - 1] = DateParseHelper.packFloats(Float.intBitsToFloat((int) segment[segment.length - 1]), DateParseHelper.highFloat(clip));
        CloneableDictionary curve = new CloneableDictionary();
        ContainerNode2 sh = ContainerNode2.ofArray(augmented, false, true);
        FormatUtils.layoutItem(sh, curve, series.linkedSeries.get(0), ctx.cursor.getCursorPosition(), series.index);
        return curve;
    }

    /**
     * Keeps each x and moves y halfway to the clip y: with a clip y of 100, y 40 becomes 70.
     */
    public static long[] smoothValues(LayoutTarget sink, long[] values) {
        long clip = sink.getEndOffset();
        long[] smoothed = new long[values.length];
        for (int i = 0; i < values.length; ++i) {
            float x = Float.intBitsToFloat((int) values[i]);
            smoothed[i] = DateParseHelper.packFloats(x, (DateParseHelper.highFloat(clip) + DateParseHelper.highFloat(values[i])) / 2);
        }
        return smoothed;
    }
}
