/*
 * Renders chart series as line paths. For each visible series, render either builds quads between
 * forward- and inverse-transformed points through a PathTransform, or splits the points into
 * pieces by slots and draws each piece with drawPath and, optionally, drawMarkers. drawPath thins
 * the points with selectKeyPoints. It then emits straight paths that break where a point's span
 * start changes, or Bézier segments from computeControlPoints, which solves per-axis tridiagonal
 * systems with computeSecondDerivatives. Each point is a long holding x as a float in the low 32
 * bits, with y read from the high half by highFloat. After the series, extra lines, candlesticks
 * and trendlines are added, depending on the settings.
 */
package app.render;

import app.core.BoundsCalculator;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.DateParseHelper;
import app.core.EncodingTable;
import app.core.LongList2;
import app.core.PathBuilder;
import app.core.PathShape;
import app.core.Rect2;
import app.core.StrokeStyle2;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Draws series as line paths, straight or smoothed with Bézier curves.
 */
public final class PathSmoother extends EdgeEmitter
{
    /**
     * The laid-out box viewed as a RangeFilter; its properties map supplies the numbered settings
     * read in render and createLegendEntry.
     */
    public RangeFilter options;

    public PathSmoother(LayoutBox b)
    {
        super(b);
        options = (RangeFilter) b;
    }


    /**
     * Compute the control points for a Bézier curve through the given points.
     *
     * @param p1 points, each packed as two floats in a long.
     * @return the points with two control points between each pair.
     */
    public static long[] computeControlPoints(long[] p1)
    {
        // Fewer than two points need no control points, so the input is returned unchanged.
        if (p1.length < 2)
        {
            return p1;
        }
        int n = p1.length - 1;
        long[] ctrl1 = new long[n];
        // With one segment, the first control point is (2*p0 + p1) / 3. For (0,0) to (3,3) this is
        // (1,1), and the second control point, 2*ctrl1 - p0, is (2,2).
        if (n == 1)
        {
            final float p0 = Float.intBitsToFloat((int) p1[0]) * 2f;
            float p = (Float.intBitsToFloat((int) p1[1]) + p0) / 3f;
            float pLow = DateParseHelper.highFloat(p1[0]) * 2f;
            float pHigh = (DateParseHelper.highFloat(p1[1]) + pLow) / 3f;
            ctrl1[0] = DateParseHelper.packFloats(p, pHigh);
        } else
        {
            // For several segments, the right-hand side per axis is p0 + 2*p1 at the start, 4*p[i]
            // + 2*p[i+1] inside, and (8*p[n-1] + p[n]) / 2 at the end; x and y are then solved
            // separately for the first control points.
            long[] rhs = new long[n];
            for (int i = 1; i < n - 1; i++)
            {
                final float p0 = Float.intBitsToFloat((int) p1[i]) * 4f;
                float p = p0 + Float.intBitsToFloat((int) p1[i + 1]) * 2f;
                float p00 = DateParseHelper.highFloat(p1[i]) * 4f;
                float pHigh = p00 + DateParseHelper.highFloat(p1[i + 1]) * 2f;
                rhs[i] = DateParseHelper.packFloats(p, pHigh);
            }
            float p = Float.intBitsToFloat((int) p1[0]);
            float p0 = p + Float.intBitsToFloat((int) p1[1]) * 2;
            float p00 = DateParseHelper.highFloat(p1[0]);
            float pHigh = p00 + DateParseHelper.highFloat(p1[1]) * 2;
            rhs[0] = DateParseHelper.packFloats(p0, pHigh);
            p = Float.intBitsToFloat((int) p1[n - 1]) * 8;
            p0 = p + Float.intBitsToFloat((int) p1[n]);
            p00 = DateParseHelper.highFloat(p1[n - 1]) * 8;
            pHigh = p00 + DateParseHelper.highFloat(p1[n]);
            rhs[n - 1] = DateParseHelper.packFloats(p0 / 2, pHigh / 2);
            float[] fix = new float[n];
            float[] fiy = new float[n];
            for (int i = 0; i < n; i++)
            {
                fix[i] = Float.intBitsToFloat((int) rhs[i]);
                fiy[i] = DateParseHelper.highFloat(rhs[i]);
            }
            float[] fox = computeSecondDerivatives(fix);
            float[] foy = computeSecondDerivatives(fiy);
            for (int i = 0; i < n; i++)
            {
                ctrl1[i] = DateParseHelper.packFloats(fox[i], foy[i]);
            }
        }

        // Each segment's second control point mirrors the next segment's first control point about
        // the shared point; for the last segment it is the midpoint of the end point and the last
        // first control point.
        long[] bz2 = new long[n];
        if (n == 1)
        {
            bz2[0] = DateParseHelper.packFloats(Float.intBitsToFloat((int) ctrl1[0]) * 2 - Float.intBitsToFloat((int) p1[0]), DateParseHelper.highFloat(ctrl1[0]) * 2 - DateParseHelper.highFloat(p1[0]));
        } else
        {
            for (int i = 0; i < n; i++)
            {
                long ctrl2Long;
                if (i < n - 1)
                {
                    ctrl2Long = DateParseHelper.packFloats(
                            Float.intBitsToFloat((int) p1[i + 1]) * 2 - Float.intBitsToFloat((int) ctrl1[i + 1]),
                            DateParseHelper.highFloat(p1[i + 1]) * 2 - DateParseHelper.highFloat(ctrl1[i + 1]));
                } else
                {
                    ctrl2Long = DateParseHelper.packFloats(
                            (Float.intBitsToFloat((int) p1[n]) + Float.intBitsToFloat((int) ctrl1[n - 1])) / 2,
                            (DateParseHelper.highFloat(p1[n]) + DateParseHelper.highFloat(ctrl1[n - 1])) / 2);
                }
                bz2[i] = ctrl2Long;
            }
        }

        // The output order is point, control 1, control 2, next point, so 3 points give 7 entries
        // and the last point has no controls after it.
        long[] bz = new long[p1.length * 3 - 2];
        for (int i = 0; i < p1.length; i++)
        {
            int index = i * 3;
            bz[index] = p1[i]; // item
            if (index + 1 < bz.length)
            {
                bz[index + 1] = ctrl1[i]; // ctrl1
                bz[index + 2] = bz2[i];
            }
        }
        return bz;
    }

    /**
     * Copies the table's values in the order given by valueAt; each value must be a Long.
     */
    public static long[] toLongArray(EncodingTable t)
    {
        long[] a = new long[t.size];
        for (int i = 0; i < t.size; i++)
        {
            a[i] = (Long) t.valueAt(i);
        }
        return a;
    }

    /**
     * Keeps the first and last points, plus each point whose linked node has a different span
     * start than the reference node or that lies more than 12700 units from the last kept point;
     * that point then becomes the new reference. Keys are indexes into p1, and offset shifts them
     * into linkedSeries.
     */
    public static EncodingTable selectKeyPoints(long[] p1, Series2 af, int offset)
    {
        EncodingTable t = new EncodingTable();


        StyledNode3 node_WithGlyphs = af.linkedSeries.get(offset);
        long coord = p1[0];
        t.put(0, p1[0]); // maintain segment boundaries
        t.put(p1.length - 1, p1[p1.length - 1]);
        for (int i = 0; i < p1.length; i++)
        {
            float distCoord = DateParseHelper.distance(coord, p1[i]);

            StyledNode3 next_WithGlyphs = af.linkedSeries.get(offset + i);
            if (next_WithGlyphs.getSpanStart() != node_WithGlyphs.getSpanStart() || distCoord > 12700.0F)
            {
                t.put(i, p1[i]);
                coord = p1[i];
                node_WithGlyphs = next_WithGlyphs;
            }
        }
        return t;
    }


    @Override
    public final CloneableDictionary createLegendEntry(int pt, StyledNode3 cluster, TrendlineLayout trendline, LayoutContext paint)
    {
        boolean showMarkers;
        boolean versiontest = true;
        // Setting 24 decides whether the legend entry shows markers; it must be present as a
        // Boolean for the unboxing to succeed.
        showMarkers = (boolean) options.properties.get(24);
        return ChartWriter.buildRanges(versiontest, showMarkers, pt, cluster, trendline.scale.startPos,
                trendline.scale.midPos, trendline.scale.endPos, paint);
    }

    public static void emitSegment(CloneableDictionary hb1, Series2 af, StyledNode3 node_WithGlyphs, LayoutContext paint, LongList2 hd1)
    {
        // Wraps the collected points as one open path and lays it out with the node's style;
        // afterwards the line cap is set to 1 when properties exist.
        ContainerNode2 w = new ContainerNode2();

        PathBuilder t = new PathBuilder();
        t.closed = false;
        t.add(new PathShape(hd1, true));
        w.add(t);

        FormatUtils.layoutItem(w, hb1, node_WithGlyphs, paint.cursor.lineStyle(), af.index);

        StrokeStyle2 p = w.properties;
        if (p != null)
        {
            p.lineCap = 1;
        }
    }

    public static void drawPath(long[] p1, boolean c, LayoutContext paint, Series2 af, boolean singlePath, boolean smooth)
    {
        drawPath(p1, c, paint, af, singlePath, smooth, 0);
    }

    /**
     * offset is the linkedSeries index of p1[0] and is used to pick each point's style.
     */
    public static void drawPath(long[] p1, boolean c, LayoutContext paint, Series2 af, boolean singlePath, boolean smooth, int offset)
    {
        if (p1.length == 0)
        {
            return;
        }
        CloneableDictionary hb1;
        // singlePath draws all key points as one path, styled by the series line format. It is
        // smoothed when asked or when the series' hasData flag is set.
        if (singlePath)
        {
            EncodingTable tb1 = selectKeyPoints(p1, af, offset);

            long[] ls1 = toLongArray(tb1);

            hb1 = new CloneableDictionary();
            ContainerNode2 w = new ContainerNode2();
            if (smooth || af.hasData)
            {
                w.add(PathBuilder.ofPoints(computeControlPoints(ls1), true, false));
            } else // straight:
            {
                w.add(PathBuilder.ofPoints(ls1, c, false));
            }
            FormatUtils.layoutItem(w, hb1, af.getLineFormat(), paint.cursor.areaStyle(), af.index);
        } else
        {
            hb1 = new CloneableDictionary();
            EncodingTable tb1 = selectKeyPoints(p1, af, offset);

            // Straight lines are split into separate paths where a kept point's span start
            // changes; each new path begins with the previous point so the pieces join.
            if (!smooth && !af.hasData) // straight:
            {
                StyledNode3 node_WithGlyphs = af.linkedSeries.get(offset);

                long prev = (Long) tb1.valueAt(0);

                LongList2 hd1 = new LongList2();
                hd1.add(prev);

                for (int i = 0; i < tb1.size; i++)
                {
                    int index = tb1.keyAt(i);
                    long item = (Long) tb1.valueAt(i);

                    StyledNode3 next_WithGlyphs2 = af.linkedSeries.get(offset + index);

                    if (node_WithGlyphs.getSpanStart() != next_WithGlyphs2
                            .getSpanStart()
                            && hd1.size
                            > 0) // start a new path where the point style changes
                    {
                        emitSegment(hb1, af, node_WithGlyphs, paint, hd1);

                        // The point buffer is cleared in place and reused for the next path.
                        Arrays.fill(hd1.elements, 0, hd1.size + 0, 0L);
                        hd1.size = 0;
                        hd1.add(prev);
                        node_WithGlyphs = af.linkedSeries.get(offset + index);
                    }

                    hd1.add(item);
                    prev = item;
                }
                if (hd1.size > 0)
                {
                    emitSegment(hb1, af, node_WithGlyphs, paint, hd1);
                }
            } else // smooth:
            {
                // In smooth mode each Bézier segment is drawn as its own path of four entries.
                long[] ls1 = toLongArray(tb1);

                ls1 = computeControlPoints(ls1);
                int ind = 0;
                // i advances by 3 per segment (the i++ plus the i += 2), so neighbouring segments
                // share an end point. ind counts segments and picks the style of the key point at
                // each segment's end.
                for (int i = 0; i < ls1.length - 3; i++)
                {
                    ind++;
                    ContainerNode2 w = new ContainerNode2();

                    long[] ls2 = new long[4];
                    ls2[0] = ls1[i];
                    ls2[1] = ls1[i + 1];
                    ls2[2] = ls1[i + 2];
                    ls2[3] = ls1[i + 3];

                    i += 2;
                    w.add(PathBuilder.ofPoints(ls2, true, false)); // bezier segment

                    StyledNode3 node2 = af.linkedSeries.get(offset + tb1.keyAt(ind));
                    FormatUtils.layoutItem(w, hb1, node2, paint.cursor.lineStyle(), af.index);
                }
            }
        }
        // Everything collected in this call is added to the current box at once.
        paint.currentBox().add(hb1);
    }

    /**
     * Solves a tridiagonal system with 1 on the off-diagonals and a diagonal of 2 first, 4 inside
     * and 3.5 in the last row, by forward elimination and then back-substitution; values must hold
     * at least one entry.
     */
    public static float[] computeSecondDerivatives(float[] values)
    {
        int n = values.length;
        float[] result = new float[n];
        float[] tmp = new float[n];
        float b = 2.0F;
        result[0] = values[0] / b;
        for (int i = 1; i < n; i++)
        {
            tmp[i] = 1.0F / b;
            b = (i < n - 1 ? 4.0F : 3.5F) - tmp[i];
            result[i] = (values[i] - result[i - 1]) / b;
        }
        for (int i = 1; i < n; i++)
            result[n - i - 1] -= tmp[n - i] * result[n - i];
        return result;
    }

    public static void drawMarkers(long[] p1, LayoutContext paint, Series2 af)
    {
        drawMarkers(p1, paint, af, 0);
    }

    public static void drawMarkers(long[] p1, LayoutContext paint, Series2 af, int offset)
    {
        for (int i = 0; i < p1.length; i++)
        {
            final long coord = p1[i];
            final PropertyBag3 cn = af.linkedSeries.get(offset + i).getStyle();
            int seriesIndex = af.index;

            // skip if marker located outside the bounds

            boolean c;
            // The current box's bounds are recomputed for each point. When they are empty every
            // marker is drawn; otherwise only markers inside them are drawn.
            Rect2 pageBounds = new BoundsCalculator().computeBounds(paint.currentBox().value);
            if (pageBounds.isEmpty())
            {
                c = true;
            } else
            {
                c = (Float.intBitsToFloat((int) coord) >= pageBounds.left)
                        && (Float.intBitsToFloat((int) coord) <= pageBounds.right())
                        && (DateParseHelper.highFloat(coord) >= pageBounds.top)
                        && (DateParseHelper.highFloat(coord) <= pageBounds.bottom());
            }


            if (c)
            {
                // A null shape from createPresetShape adds nothing.
                ContainerNode2 w1 = ChartWriter.createPresetShape(coord, cn, seriesIndex, paint, false);
                if (w1 != null)
                {
                    paint.currentBox().add(w1);
                }
            }
        }
    }

    @Override
    public final void render(LayoutTarget target, LayoutContext paint)
    {
        // Borders are painted first, so the series are drawn on top.
        getSceneLayer().paintBorders(target, paint);


        for (Object entry : options.getVisibleChildren())
        {
            Series2 af = (Series2) entry;
            if (!af.isVisible())
            {
                continue;
            }
            long[] p1 = target.getRuns(af);
            // For the inline type, a PathTransform built with setting 10 maps the points forward
            // and back. Each pair of neighbouring points forms a quad from both mappings, drawn
            // while a new box is inserted at index 0, which is popped afterwards.
            if (options.isInlineType())
            {
                PerspectiveChart dx1 = ((PerspectiveChart) target);
                PathTransform tr = new PathTransform(dx1, af, paint, af.index, (Integer) options.properties.get(10));

                CloneableDictionary emptyBox = new CloneableDictionary();
                paint.insertBox(0, emptyBox);

                long[] p2 = tr.applyForward(p1);
                long[] p3 = tr.applyInverse(p2);
                float[] angles = PathTransform.computeAngles(p1);

                for (int i = 0; i < p1.length - 1; i++)
                {
                    long[] quad = new long[4];
                    quad[0] = p3[i];
                    quad[1] = p2[i];
                    quad[2] = p2[i + 1];
                    quad[3] = p3[i + 1];

                    ContainerNode2 w1 = tr.buildPath(quad, false, i, angles[i]);
                    tr.context.currentBox().add(w1);
                }

                // Setting 5 also emits sampled lines from the forward points, using the depth
                // mapped from the chart's end offset.
                if ((boolean) options.properties.get(5))
                {
                    long depth = tr.mapForward(dx1.getEndOffset());
                    emitSampled(tr.applyForward(p1), depth, paint, paint.currentBox());
                }

                paint.popBox();

                p2 = tr.applyForward(p1);
                // Data labels use freshly mapped forward points.
                addItems(DataLabelLayout.createAll(shaderTable, af, p2, p2));

                continue;
            }
            // Points are split by slots and each piece is drawn on its own. Setting 25 or
            // the series' smooth flag (hasData) smooths them.
            int[] slots = target.getSlots(af);
            boolean connect0 = (boolean) options.properties.get(25);
            connect0 = connect0 || af.hasData;

            int piece = 0;
            for (long[] quad : (ArrayList<long[]>) FormatUtils.splitSegments(p1, slots))
            {
                long[] origQuad = quad;
                // Each piece indexes its point styles from its own first point.
                int start = slots[piece];
                // slots holds pairs, so each piece's start is read from every second entry and
                // passed as the offset, which lines the point styles up with the full series.
                piece += 2;
                drawPath(quad, false, paint, af, false, connect0, start);

                boolean showMarkers = (boolean) options.properties.get(24);
                if (showMarkers)
                {
                    drawMarkers(origQuad, paint, af, start);
                }
            }

            addItems(DataLabelLayout.createAll(shaderTable, af, p1, p1));

        }

        SeriesLayout fx1 = ((SeriesLayout) target);
        // Setting 5 calls emitAlternate and setting 7 calls emitTrailingPairs, each once for the
        // whole chart.
        if ((boolean) options.properties.get(5))
        {
            emitAlternate(fx1, paint);
        }
        if ((boolean) options.properties.get(7))
        {
            emitTrailingPairs(fx1, paint);
        }

        // Candlesticks are drawn only when settings are present, the type is not inline and at
        // least two series are visible; each spans the first and last visible series at one point.
        if (options.getSettings() != null && options.getSettings().present && !options.isInlineType() && options.getVisibleChildren().size() > 1)
        {
            Series2 p2 = (Series2) options.getVisibleChildren().get(0);
            Series2 p2_2 = (Series2) options.getVisibleChildren().get(options.getVisibleChildren().size() - 1);

            // The candle width comes from the gap-width setting.
            float width = fx1.interpolateGap(1, options.getSettings().gapWidth, 0);
            for (int i = 0; i < p2.getPointCount(); i++)
            {
                TextRun5 valItem0 = p2.getYRange().get(i);
                TextRun5 catItem0 = p2.getXRange().get(i);
                TextRun5 valItem1 = p2_2.getYRange().get(i);
                TextRun5 catItem1 = p2_2.getXRange().get(i);
                // A point missing any of its four values gets no candle.
                if (valItem0 == null || catItem0 == null || valItem1 == null || catItem1 == null)
                {
                    continue;
                }
                CandlestickRenderer.drawCandle(fx1.locateOffset(valItem0.getValue(), catItem0.getValue(), true),
                        fx1.locateOffset(valItem1.getValue(), catItem1.getValue(), true), width, options.getSettings(), paint);
            }
        }
        // Trendlines are added last, after all series.
        TrendlineBuilder.addTrendlines(options, target, paint);
    }
}
