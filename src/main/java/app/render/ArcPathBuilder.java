/*
 * Turns runs of packed points from the chart series into curve rows appended to the series' area
 * fill. Each point is a long with x as the float in its low 32 bits and y as the float
 * DateParseHelper.highFloat reads. buildArcs, buildTriples and buildQuads read operands from
 * data.points at a caller-supplied index and describe each piece as an ArcSegment. transform
 * splits that segment into curves and maps every point through the chart helper, and emit stores
 * the rows. Each builder clears data.dirty and returns the index past what it consumed; buildArcs
 * also advances data.cachedKey, the previous point.
 */
package app.render;

import app.core.ArcSegment;
import app.core.DateParseHelper;
import app.core.FourFieldTable;
import app.core.PackedVector4;
import app.core.PathShape;
import doc.util.Strings;

public final class ArcPathBuilder
{
    public ChartSeries data;

    public ArcPathBuilder(final ChartSeries data) {
        this.data = data;
    }

    /**
     * For each of command.count points, draws a quarter ellipse from the previous point, held in
     * data.cachedKey, to the new point, with the absolute x and y differences as its radii. The
     * orientation starts from startReversed and flips after every point, so successive arcs bend
     * alternately.
     */
    public final int buildArcs(final PathCommand command, int index, final boolean startReversed) {
        boolean reverse = startReversed;
        for (int j = 0; j < command.count; ++j) {
            final int[] array = { index };
            final long cachedKey = this.data.cachedKey;
            final long[] points = this.data.points;
            final long point = points[array[0]];
            // The old value was saved in the local cachedKey first; overwriting it now makes this
            // point the start of the next arc.
            this.data.cachedKey = points[array[0]];
            array[0]++;
            final float dx = Math.abs(Float.intBitsToFloat((int)point) - Float.intBitsToFloat((int)cachedKey));
            final float dy = Math.abs(DateParseHelper.highFloat(point) - DateParseHelper.highFloat(cachedKey));
            // origin is the top-left of the full ellipse's box, one radius from the centre on each
            // axis. Example: previous (0,0), new (10,5), so dx 10 and dy 5; not reversed gives
            // origin (0,-5) and centre (10,0), and reversed gives origin (-10,0) and centre (0,5),
            // the two other corners of the rectangle the points span.
            final long origin = reverse ? DateParseHelper.packFloats(Float.intBitsToFloat((int)cachedKey) - dx, DateParseHelper.highFloat(point) - dy) : DateParseHelper.packFloats(Float.intBitsToFloat((int)point) - dx, DateParseHelper.highFloat(cachedKey) - dy);
            final long arcSize = Strings.packSize(dx * 2.0f, dy * 2.0f);
            float startAngle = 0.0f;
            FourFieldTable curves;
            arc: {
                float sweepAngle;
                // Each branch matches one direction of travel from the previous point to the new
                // one and picks a quarter turn; the example above, with x and y both growing, gets
                // start 180 and sweep -90 when not reversed, and start 270 and sweep 90 when
                // reversed.
                if (Float.intBitsToFloat((int)cachedKey) < Float.intBitsToFloat((int)point) && DateParseHelper.highFloat(cachedKey) < DateParseHelper.highFloat(point)) {
                    if (reverse) {
                        startAngle = 270.0f;
                        sweepAngle = 90.0f;
                    }
                    else {
                        startAngle = 180.0f;
                        sweepAngle = -90.0f;
                    }
                }
                else if (Float.intBitsToFloat((int)cachedKey) < Float.intBitsToFloat((int)point) && DateParseHelper.highFloat(cachedKey) > DateParseHelper.highFloat(point)) {
                    if (!reverse) {
                        startAngle = 180.0f;
                        sweepAngle = 90.0f;
                    }
                    else {
                        startAngle = 90.0f;
                        sweepAngle = -90.0f;
                    }
                }
                else if (Float.intBitsToFloat((int)cachedKey) > Float.intBitsToFloat((int)point) && DateParseHelper.highFloat(cachedKey) > DateParseHelper.highFloat(point)) {
                    if (reverse) {
                        startAngle = 90.0f;
                        sweepAngle = 90.0f;
                    }
                    else {
                        sweepAngle = -90.0f;
                    }
                }
                else if (Float.intBitsToFloat((int)cachedKey) > Float.intBitsToFloat((int)point) && DateParseHelper.highFloat(cachedKey) < DateParseHelper.highFloat(point)) {
                    if (!reverse) {
                        sweepAngle = 90.0f;
                    }
                    else {
                        startAngle = 270.0f;
                        sweepAngle = -90.0f;
                    }
                }
                else {
                    // degenerate quadrant: emit a straight segment
                    curves = new FourFieldTable(1);
                    // Both control points equal the endpoints, so the row is a straight run from
                    // the previous to the new point. This branch is taken whenever the two points
                    // share an x or a y, or a coordinate is NaN, since every comparison above is
                    // then false.
                    curves.setAll(this.mapLong(cachedKey), this.mapLong(cachedKey), this.mapLong(point), this.mapLong(point));
                    break arc;
                }
                final ArcSegment arcSegment = new ArcSegment();
                arcSegment.center = origin;
                arcSegment.size = arcSize;
                arcSegment.startAngle = startAngle;
                arcSegment.sweepAngle = sweepAngle;
                curves = this.transform(arcSegment);
            }
            this.emit(curves);
            // The cursor moves by exactly one per point, so the returned value is the incoming
            // index plus command.count.
            index = array[0];
            reverse ^= true;
        }
        this.data.dirty = false;
        return index;
    }

    /**
     * toCurves splits the segment into rows of four packed points, and each point is replaced in
     * place by its chart-mapped value, so the table returned is the one toCurves made.
     */
    public final FourFieldTable transform(final ArcSegment arcSegment) {
        final FourFieldTable curves = arcSegment.toCurves();
        for (int i = 0; i < curves.size(); ++i) {
            final long mapLong = this.mapLong(curves.getField0(i));
            curves.data.set(i * 4 + 0, mapLong);
            curves.setField1(i, this.mapLong(curves.getField1(i)));
            curves.setField2(i, this.mapLong(curves.getField2(i)));
            curves.setField3(i, this.mapLong(curves.getField3(i)));
        }
        return curves;
    }

    /**
     * Consumes command.count / 3 triples of centre, radii and angles. Integer division drops a
     * trailing one or two points, and the returned index does not move past them.
     */
    public final int buildTriples(final PathCommand command, int index, boolean connect) {
        final int count = command.count / 3;
        for (int i = 0; i < count; ++i) {
            final int[] array = { index };
            final long[] points = this.data.points;
            final long center = points[array[0]];
            array[0]++;
            final long radii = points[array[0]];
            array[0]++;
            final long angles = points[array[0]];
            array[0]++;
            final ArcSegment segment = new ArcSegment();
            // angles are stored in 16.16 fixed point
            segment.startAngle = 360.0f - Float.intBitsToFloat((int)angles) / 65536.0f;
            segment.sweepAngle = -DateParseHelper.highFloat(angles) / 65536.0f;
            segment.size = Strings.packSize(Float.intBitsToFloat((int)radii) * 2.0f, DateParseHelper.highFloat(radii) * 2.0f);
            // The centre field receives the top-left corner, which is the centre minus the radii.
            // The size is twice the radii, the same layout buildArcs stores.
            segment.center = DateParseHelper.packFloats(Float.intBitsToFloat((int)center) - Float.intBitsToFloat((int)radii), DateParseHelper.highFloat(center) - DateParseHelper.highFloat(radii));
            final FourFieldTable transform = this.transform(segment);
            index = array[0];
            // Only the first triple is offered to addStartPoint, which itself acts only while the
            // area fill is still empty.
            if (connect) {
                this.addStartPoint(transform);
                connect = false;
            }
            this.emit(transform);
        }
        this.data.dirty = false;
        return index;
    }

    /**
     * Consumes command.count / 4 groups: two opposite corners of the ellipse's bounding box, then
     * a start point and an end point. Their directions from the box centre fix where the arc
     * begins and ends, and clockwise picks a positive or negative sweep.
     */
    public final int buildQuads(final PathCommand command, int index, boolean clockwise, boolean connect) {
        final int count = command.count / 4;
        for (int i = 0; i < count; ++i) {
            final int[] array = { index };
            final long[] points = this.data.points;
            final long corner1 = points[array[0]++];
            final long corner2 = points[array[0]++];
            final long startPoint = points[array[0]++];
            final long endPoint = points[array[0]++];
            float left = Float.intBitsToFloat((int)corner1);
            float top = DateParseHelper.highFloat(corner1);
            float right = Float.intBitsToFloat((int)corner2);
            float bottom = DateParseHelper.highFloat(corner2);
            // The corners may come in any order; these swaps leave left <= right and top <=
            // bottom.
            if (Float.intBitsToFloat((int)corner1) > Float.intBitsToFloat((int)corner2)) {
                left = Float.intBitsToFloat((int)corner2);
                right = Float.intBitsToFloat((int)corner1);
            }
            if (DateParseHelper.highFloat(corner1) > DateParseHelper.highFloat(corner2)) {
                top = DateParseHelper.highFloat(corner2);
                bottom = DateParseHelper.highFloat(corner1);
            }
            final float width = right - left;
            final float height = bottom - top;
            final float centerX = width * 0.5f + left;
            final float centerY = 0.5f * height + top;
            final long start = DateParseHelper.packFloats(Float.intBitsToFloat((int)startPoint) - centerX, DateParseHelper.highFloat(startPoint) - centerY);
            final long end = DateParseHelper.packFloats(Float.intBitsToFloat((int)endPoint) - centerX, DateParseHelper.highFloat(endPoint) - centerY);
            final double startX = Float.intBitsToFloat((int)start);
            final double startY = DateParseHelper.highFloat(start);
            final double startLength = Math.sqrt(startY * startY + startX * startX);
            // acos yields 0 to 180 degrees (the constant is 180 / pi), and a negative y moves the
            // angle into 180 to 360. Example: vector (0,-3) gives 90, then 360 - 90 = 270. A point
            // at the centre gives 0 / 0 and a NaN angle.
            double startAngle = Math.acos(startX / startLength) * 57.29577951308232;
            if (DateParseHelper.highFloat(start) < 0.0f) {
                startAngle = 360.0 - startAngle;
            }
            final double endX = Float.intBitsToFloat((int)end);
            final double endY = DateParseHelper.highFloat(end);
            final double endLength = Math.sqrt(endY * endY + endX * endX);
            double endAngle = Math.acos(endX / endLength) * 57.29577951308232;
            if (DateParseHelper.highFloat(end) < 0.0f) {
                endAngle = 360.0 - endAngle;
            }
            double sweep;
            // Clockwise sweeps fall in (0, 360], with equal angles giving a full 360; start 350
            // and end 10 give 20. Otherwise the end is moved below the start, for a sweep in
            // [-360, 0); start 10 and end 350 give -20.
            if (clockwise) {
                if (endAngle > startAngle) {
                    sweep = endAngle - startAngle;
                }
                else {
                    sweep = endAngle + (360.0 - startAngle);
                }
            }
            else {
                if (endAngle >= startAngle) {
                    endAngle -= 360.0;
                }
                sweep = endAngle - startAngle;
            }
            final ArcSegment segment = new ArcSegment();
            segment.startAngle = startAngle;
            segment.sweepAngle = sweep;
            segment.size = Strings.packSize(width, height);
            segment.center = DateParseHelper.packFloats(left, top);
            final FourFieldTable transform = this.transform(segment);
            index = array[0];
            if (connect) {
                this.addStartPoint(transform);
                connect = false;
            }
            this.emit(transform);
        }
        this.data.dirty = false;
        return index;
    }

    public final void emit(final FourFieldTable fourFieldTable) {
        for (int i = 0; i < fourFieldTable.size(); ++i) {
            this.data.getAreaFill().add(new PackedVector4(fourFieldTable, i));
        }
    }

    /**
     * Acts only while the area fill is empty. If the first curve's first point differs in x or y
     * from data.cachedKey, a two-point PathShape running from the chart-mapped cachedKey to that
     * point is added ahead of the curves.
     */
    public final void addStartPoint(final FourFieldTable fourFieldTable) {
        if (this.data.getAreaFill().size() == 0) {
            final long field0 = fourFieldTable.getField0(0);
            if (Float.intBitsToFloat((int)field0) != Float.intBitsToFloat((int)this.data.cachedKey) || DateParseHelper.highFloat(field0) != DateParseHelper.highFloat(this.data.cachedKey)) {
                final PathShape shape = new PathShape();
                shape.points.add(this.mapLong(this.data.cachedKey));
                shape.points.add(field0);
                this.data.getAreaFill().add(shape);
            }
        }
    }

    public final long mapLong(final long n) {
        return this.data.chartHelper.transformPoint(n);
    }
}
