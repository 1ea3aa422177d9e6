/*
 * Lays out a pie whose grouped slices are split off into a secondary pie or bar beside it, and
 * draws two connector spans between them. render picks slices through isSliceGrouped and adds one
 * aggregate slice to the main pie. It sizes both shapes to fit the plot width, draws the main pie
 * with layoutSlices, then draws the secondary as a pie when isStacked, otherwise as a bar. Points
 * are packed as two floats in one long, x in the low 32 bits, read back with Float.intBitsToFloat
 * and DateParseHelper.highFloat.
 */
package app.render;

import app.core.ArcSegment;
import app.core.ContainerNode2;
import app.core.DateParseHelper;
import app.core.MathUtil;
import app.core.Rect2;

public final class SliceLayoutEngine extends ArcShape2 {
    /**
     * This is the same layout box passed to the constructor, viewed as a DoubleProperty; its
     * numbered properties drive grouping, sizing and framing.
     */
    public DoubleProperty config;

    public SliceLayoutEngine(LayoutBox box) {
        super(box);
        this.config = (DoubleProperty) box;
    }


    /**
     * An empty array sums to 0.
     */
    public static float sumValues(TextRun5[] slices) {
        float total = 0.0F;

        for (TextRun5 slice : slices) {
            total += slice.getValue();
        }

        return total;
    }

    /**
     * Returns both intersection points of circles centred at p0 and p1, or an empty array when the
     * circles are too far apart or one lies inside the other. a is the distance from p0 to the
     * chord midpoint (x2, y2), and h is the half chord, applied perpendicular to the centre line.
     * For example, p0=(0,0), r0=5, p1=(8,0), r1=5 gives d=8, a=4, h=3, and the points (4,3) and
     * (4,-3).
     */
    public static long[] intersectCircles(long p0, double r0, long p1, double r1) {
        double dx = Float.intBitsToFloat((int) p1) - Float.intBitsToFloat((int) p0);
        double dy = DateParseHelper.highFloat(p1) - DateParseHelper.highFloat(p0);
        double d = Math.sqrt(dx * dx + dy * dy);
        if (d > r0 + r1) {
            return new long[0];
        } else if (d < Math.abs(r0 - r1)) {
            return new long[0];
        } else {
            double a = (d * d + (r0 * r0 - r1 * r1)) / (2.0D * d);
            double x2 = dx * a / d + Float.intBitsToFloat((int) p0);
            double y2 = dy * a / d + DateParseHelper.highFloat(p0);
            double h = Math.sqrt(r0 * r0 - a * a);
            double k = h / d;
            double ox = -dy * k;
            double oy = dx * k;
            return new long[]{DateParseHelper.packFloats((float) (x2 + ox), (float) (y2 + oy)), DateParseHelper.packFloats((float) (x2 - ox), (float) (y2 - oy))};
        }
    }

    /**
     * The radius is half the container width. d is the tangent length from edgeMid, the square
     * root of its squared centre distance minus that radius squared. A circle of radius d around
     * each point meets the container circle at the tangent points, since d² + R² equals the
     * squared distance. Corner uses the same d. The edgeMid result with the smaller y and the
     * corner result with the larger y go into slot 0 of the out arrays.
     */
    public static void computeArcEndpoints(Rect2 container, long edgeMid, long corner, long[] pMid, long[] pCorner) {
        long center = DateParseHelper.packFloats((container.left + container.getRight()) / 2.0F, (container.top + container.getBottom()) / 2.0F);
        double a = Math.pow(Float.intBitsToFloat((int) edgeMid) - Float.intBitsToFloat((int) center), 2.0) + Math.pow(DateParseHelper.highFloat(edgeMid) - DateParseHelper.highFloat(center), 2.0);
        double d = Math.sqrt(Math.pow(Math.sqrt(a), 2.0) - Math.pow((double) (container.width / 2.0F), 2.0));
        long[] tmp1 = intersectCircles(edgeMid, d, center, (double) (container.width / 2.0F));
        long[] tmp2 = intersectCircles(corner, d, center, (double) (container.width / 2.0F));
        pMid[0] = (double) DateParseHelper.highFloat(tmp1[0]) < (double) DateParseHelper.highFloat(tmp1[1]) ? tmp1[0] : tmp1[1];
        pCorner[0] = (double) DateParseHelper.highFloat(tmp2[0]) > (double) DateParseHelper.highFloat(tmp2[1]) ? tmp2[0] : tmp2[1];
    }

    /**
     * The segment is framed with the border from property 8 and the painter's current cursor, then
     * added to the painter's current box.
     */
    public final void emitSpan(long start, long end, LayoutContext painter) {
        ContainerNode2 w = ContainerNode2.ofRange(start, end);
        FormatUtils.applyFrame(w, (Border) this.config.properties.get(8), null, painter.cursor.current(), 0);
        painter.currentBox().add(w);
    }

    /**
     * Each slice's angle becomes an arc rectangle mapped into r, and its order selects its style
     * from linkedSeries. start advances by each angle, so slices sit edge to edge.
     */
    public final void layoutSlices(TextRun5[] slices, Rect2 r, double start, PlaneLayout cs, ArcBuilder df) {
        float arc_r = r.width / 2.0F;
        float sum = sumValues(slices);
        double[] angles = computeSegmentAngles(start, slices, sum, r);

        for (int i = 0; i < angles.length; ++i) {
            int idx = slices[i].order;
            StyledNode3 style = this.section().linkedSeries.get(idx);
            Rect2 slice_rect = computeArcPath(start, angles[i], arc_r, arc_r, style.getSpanEnd(), cs).mapBounds(r);
            // Zero-angle slices draw no arc but still get a data label below.
            if (!MathUtil.isZero(angles[i])) {
                df.drawArc(start, angles[i], slice_rect, Rect2.EMPTY, idx);
            }

            this.addItem(DataLabelLayout.createWithAngle(this.shaderTable, idx, this.section(), slice_rect, r, 0.0F, start, angles[i]));
            start += angles[i];
        }
    }

    /**
     * Property 31 picks the rule. With 1, slices whose order appears in the int array of property
     * 27 are grouped. With 2, slices under getDoubleValue percent of sum are grouped; with 4,
     * slices under it in absolute value. Any other value groups the last N slices, where N is
     * getDoubleValue. render calls this twice per slice, so both passes must agree.
     */
    public final boolean isSliceGrouped(TextRun5[] slices, int i, float sum) {
        int gt = (Integer) this.config.properties.get(31);

        switch (gt) {
            case 1:
                int[] idx_arr = (int[]) this.config.properties.get(27);
                int order = slices[i].order;

                for (int idx : idx_arr) {
                    if (order == idx) {
                        return true;
                    }
                }

                return false;
            case 2:
                // For example, a value of 3 out of 60 is 5 percent, so it is grouped when the
                // threshold is 10.
                return (double) (slices[i].getValue() / sum * 100.0F) < this.config.getDoubleValue();
            case 4:
                return (double) slices[i].getValue() < this.config.getDoubleValue();
            default:
                // A NaN threshold stores 2.0 in property 30 before the count is read. With a count
                // of 2 and 5 slices, indices 3 and 4 are grouped.
                if (Double.isNaN(this.config.getDoubleValue())) {
                    this.config.properties.put(30, 2.0);
                }

                return i >= slices.length - (int) this.config.getDoubleValue();
        }
    }

    @Override
    public final void render(LayoutTarget d, LayoutContext painter) {
        Rect2 outerRing = null;
        Rect2 innerRing = null;
        TextRun5[] slices = this.section().getXRange().toArray();
        TextRun5[][] slices0 = new TextRun5[1][];
        TextRun5[][] slices1 = new TextRun5[1][];
        float sum = sumValues(slices);
        int count0 = 0;

        for (int i = 0; i < slices.length; ++i) {
            if (this.isSliceGrouped(slices, i, sum)) {
                ++count0;
            }
        }

        // With nothing grouped, the main array keeps every slice and the secondary gets one slot
        // for a zero-valued placeholder. Otherwise the main array holds the ungrouped slices plus
        // one aggregate slot; for example, 6 slices with 2 grouped give 5 main and 2 secondary.
        if (count0 == 0) {
            slices0[0] = new TextRun5[slices.length];
            slices1[0] = new TextRun5[1];
        } else {
            slices0[0] = new TextRun5[slices.length - count0 + 1];
            slices1[0] = new TextRun5[count0];
        }

        // Grouped slices go to the second ring, the rest stay in the first one
        int mainCount = 0;
        int groupedCount = 0;
        for (int i0 = 0; i0 < slices.length; ++i0) {
            if (this.isSliceGrouped(slices, i0, sum)) {
                slices1[0][groupedCount] = slices[i0];
                ++groupedCount;
            } else {
                slices0[0][mainCount] = slices[i0];
                ++mainCount;
            }
        }

        // The placeholder or aggregate gets order slices.length, one past the last real slice, and
        // layoutSlices looks up its style at that index. The aggregate's value is the grouped
        // total.
        if (count0 == 0) {
            slices1[0][0] = new CssLength2(slices.length, 0.0D, null);
        } else {
            slices0[0][slices0[0].length - 1] = new CssLength2(slices.length, (double) sumValues(slices1[0]), null);
        }

        TextRun5[] slices00 = slices0[0];
        TextRun5[] slices11 = slices1[0];
        PlaneLayout cs = (PlaneLayout) d;
        // size is the main pie radius. Property 29 gives the secondary radius and property 11 the
        // spacing, both as percentages of size, and a bar secondary uses half of property 29's
        // share.
        float size = this.scaleByAspect(cs.getCachedRadius());
        int gap = ((Integer) this.config.properties.get(29));
        float polar_inner_r = (float) gap / 100.0F * size;
        gap = ((Integer) this.config.properties.get(11));
        float polar_outer_r = (float) gap / 100.0F * size;
        if (!this.isStacked()) {
            polar_inner_r /= 2.0F;
        }

        // total is the main diameter plus the secondary diameter plus the spacing. For example,
        // size 100, property 29 at 50 and property 11 at 20 in the stacked case give 320; a
        // 240-wide plot gives scale 0.75, shrinking size to 75 and the secondary to 37.5.
        float total = polar_inner_r * 2.0F + size * 2.0F + polar_outer_r;
        float scale = cs.bounds.width / total;
        if (!this.isStacked()) {
            // For a bar, the scale is also capped so that four times the halved radius fits the
            // plot height.
            scale = Math.min(scale, cs.bounds.height / (polar_inner_r * 4.0F));
        }

        // Sizes only ever shrink; a scale of 1 or more leaves them unchanged.
        if (scale < 1.0F) {
            size *= scale;
            polar_inner_r *= scale;
            total *= scale;
        }

        long c = cs.getEndOffset();
        // The main centre sits size in from the left of the centred total width. The secondary
        // centre sits its radius (twice that for a bar) in from the right. Both take their y from
        // c.
        long pt0 = DateParseHelper.packFloats((cs.bounds.width - total) / 2.0F + size, DateParseHelper.highFloat(c));

        long pt1;
        if (this.isStacked()) {
            pt1 = DateParseHelper.packFloats((cs.bounds.width + total) / 2.0F - polar_inner_r, DateParseHelper.highFloat(c));
        } else {
            pt1 = DateParseHelper.packFloats((cs.bounds.width + total) / 2.0F - polar_inner_r * 2.0F, DateParseHelper.highFloat(c));
        }

        outerRing = makeFrame(pt0, size, size);
        if (this.isStacked()) {
            innerRing = makeFrame(pt1, polar_inner_r, polar_inner_r);
        } else {
            innerRing = makeFrame(pt1, polar_inner_r * 2.0F, polar_inner_r);
        }

        ArcBuilder df = new ArcBuilder(this.section(), painter);
        float innerSum = 0.0F;
        // sum is recomputed over the main array, which now includes the aggregate slice.
        sum = 0.0F;

        for (int i1 = 0; i1 < slices00.length; ++i1) {
            sum += slices00[i1].getValue();
        }

        double[] angles = computeSegmentAngles(0.0D, slices00, sum, outerRing);
        // start0 is half the last slice's angle, and that last slice is the aggregate whenever
        // anything is grouped. The connector arc below spans from -start0 across 2*start0.
        double start0 = angles[angles.length - 1] / 2.0D;
        this.layoutSlices(slices00, outerRing, start0, cs, df);
        if (this.isStacked()) {
            // A secondary pie reuses start0 as its starting angle.
            this.layoutSlices(slices11, innerRing, start0, cs, df);
        } else {
            for (int i1 = 0; i1 < slices11.length; ++i1) {
                innerSum += slices11[i1].getValue();
            }

            float[] heights = new float[slices11.length];
            // Bar heights split the ring height in proportion to value, and a zero total gives
            // zero heights rather than dividing by zero; for example, values 1 and 3 in a 100-high
            // bar give 25 and 75.
            float scale0 = innerSum == 0.0F ? 0.0F : innerRing.height / innerSum;

            for (int i1 = 0; i1 < slices11.length; ++i1) {
                heights[i1] = slices11[i1].getValue() * scale0;
            }

            float cur0 = innerRing.top;

            for (int i1 = 0; i1 < slices11.length; ++i1) {
                int idx = slices11[i1].order;
                StyledNode3 style = this.section().linkedSeries.get(idx);
                Rect2 outer_arc = Rect2.of(innerRing.left, cur0 + heights[i1], innerRing.getRight(), cur0);
                ContainerNode2 boxRef = ContainerNode2.fromReader(outer_arc);
                FormatUtils.layoutItem(boxRef, painter.currentBox(), style, painter.cursor.getNext(), idx);
                // cur0 starts at innerRing.top and advances by each height, so the bar segments
                // stack without gaps.
                cur0 += heights[i1];
            }
        }

        long p0;
        long p1;
        long p3;
        long p2;
        // When start0 is below 90, the connectors start at the two ends of the main arc. They end
        // at tangent points on a secondary pie, or at a bar's top-left and bottom-left corners.
        // Otherwise, for a secondary pie, they run from the top and bottom centre of the shorter
        // shape to tangent points on the taller one. For a bar, they run from its left corners to
        // tangent points on the main pie, or to its top and bottom centre when the bar is at least
        // as tall.
        if (start0 < 90.0D) {
            ArcSegment arcs = new ArcSegment(outerRing, -start0, start0 * 2.0D);
            p2 = arcs.getStartPoint();
            p0 = arcs.getEndPoint();
            if (this.isStacked()) {
                long[] pp0 = new long[]{0L};
                long[] pp1 = new long[]{0L};
                computeArcEndpoints(innerRing, p2, p0, pp0, pp1);
                p3 = pp0[0];
                p1 = pp1[0];
            } else {
                p3 = DateParseHelper.packFloats(innerRing.left, innerRing.top);
                p1 = DateParseHelper.packFloats(innerRing.left, innerRing.getBottom());
            }
        } else {
            Rect2 outer_rect;
            Rect2 arc_rect;
            if (this.isStacked()) {
                outer_rect = outerRing.height > innerRing.height ? innerRing : outerRing;
                arc_rect = outerRing.height > innerRing.height ? outerRing : innerRing;
                p2 = DateParseHelper.packFloats((outer_rect.left + outer_rect.getRight()) / 2.0F, outer_rect.top);
                p0 = DateParseHelper.packFloats((outer_rect.left + outer_rect.getRight()) / 2.0F, outer_rect.getBottom());
                long[] pp0 = new long[]{0L};
                long[] pp1 = new long[]{0L};
                computeArcEndpoints(arc_rect, p2, p0, pp0, pp1);
                p3 = pp0[0];
                p1 = pp1[0];
            } else {
                p2 = DateParseHelper.packFloats(innerRing.left, innerRing.top);
                p0 = DateParseHelper.packFloats(innerRing.left, innerRing.getBottom());
                if (outerRing.height > innerRing.height) {
                    long[] pp0 = new long[]{0L};
                    long[] pp1 = new long[]{0L};
                    computeArcEndpoints(outerRing, p2, p0, pp0, pp1);
                    p3 = pp0[0];
                    p1 = pp1[0];
                } else {
                    p3 = DateParseHelper.packFloats((outerRing.left + outerRing.getRight()) / 2.0F, outerRing.top);
                    p1 = DateParseHelper.packFloats((outerRing.left + outerRing.getRight()) / 2.0F, outerRing.getBottom());
                }
            }
        }

        // Two connector spans are emitted: one from p2 to p3 and one from p0 to p1.
        this.emitSpan(p2, p3, painter);
        this.emitSpan(p0, p1, painter);
    }

    public final boolean isStacked() {
        // Property 28 equal to 1 makes the secondary a pie; any other value makes it a bar.
        int st = (Integer) this.config.properties.get(28);
        return st == 1;
    }
}
