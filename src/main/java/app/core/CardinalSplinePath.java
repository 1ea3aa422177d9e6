/*
 * Turns each path into a widened outline by pushing every vertex sideways by half of tension on
 * both sides. Corners are found by intersecting the shifted neighbouring segments. The segment
 * callbacks fill leftCurve and rightCurve one segment at a time, and endPath hands the result to
 * sink. Neighbours are looked up in path, so startPath must run before any segment of that path is
 * added.
 */
package app.core;

import app.util.Helpers;

public final class CardinalSplinePath extends AbstractRenderer {
    /**
     * Full width of the outline; each side lies tension / 2 away from the path.
     */
    public float tension;
    public PathBuilder leftCurve;
    public PathBuilder rightCurve;
    public PathBuilder path;
    /**
     * Collects finished outlines: one for each open path, two for each closed path.
     */
    public ContainerNode2 sink;

    @Override
    public final void startPath(PathBuilder p) {
        this.path = p;
        this.leftCurve = new PathBuilder();
        this.rightCurve = new PathBuilder();
    }

    @Override
    public final void endPath(PathBuilder p) {
        // A closed path gives two separate closed loops, one on each side, because the two sides
        // never meet.
        if (p.closed) {
            this.leftCurve.closed = true;
            this.rightCurve.closed = true;
            this.sink.add(this.leftCurve);
            this.sink.add(this.rightCurve);
        } else {
            // For an open path the right side was built back to front. Appending copies of it
            // after the left side walks down one side and back up the other, which gives one
            // closed loop around the stroke.
            PathBuilder ys = this.leftCurve;
            PathBuilder zs = this.rightCurve;
            for (int i = 0; i < zs.size(); i++) {
                ys.add(zs.get(i).copy());
            }
            this.leftCurve.closed = true;
            this.sink.add(this.leftCurve);
        }
    }

    public CardinalSplinePath(float tension) {
        this.tension = tension;
        this.sink = new ContainerNode2();
    }

    @Override
    public final void addQuadSegment(PathShape path) {
        // Points from the neighbouring segments let this segment's end vertices get proper corners
        // instead of square ends.
        long link = previousCoordinate(path);
        long link2 = nextCoordinate(path);
        long[][] leftControlPoints = new long[1][];
        long[][] rightControlPoints = new long[1][];
        computeControlPoints(path.points, link, link2, leftControlPoints, rightControlPoints);
        long[] leftPoints = leftControlPoints[0];
        long[] rightPoints = rightControlPoints[0];
        emitControlPoints(new PathShape(leftPoints, false), new PathShape(rightPoints, false));
    }

    @Override
    public final void addCubicSegment(PackedVector4 curve) {
        long link0 = previousCoordinate(curve);
        long link2 = nextCoordinate(curve);
        LongList2 points = new LongList2();
        points.add(curve.comp0);
        points.add(curve.comp1);
        points.add(curve.comp2);
        points.add(curve.comp3);
        long[][] leftControlPoints = new long[1][];
        long[][] rightControlPoints = new long[1][];
        computeControlPoints(points, link0, link2, leftControlPoints, rightControlPoints);
        long[] leftPoints = leftControlPoints[0];
        long[] rightPoints = rightControlPoints[0];
        emitControlPoints(new PackedVector4(leftPoints), new PackedVector4(rightPoints));
    }

    public final void emitControlPoints(CopyableOperation left, CopyableOperation right) {
        this.leftCurve.add(left);
        // Closed paths keep both sides in forward order. Open paths put each right segment in
        // front, so the whole right curve ends up reversed.
        if (this.path.closed) {
            this.rightCurve.add(right);
        } else {
            this.rightCurve.insert(0, right);
        }
    }

    // Offsets every vertex to both sides; the right side is stored reversed for open paths.
    public final void computeControlPoints(
            LongList2 starts,
            long beforeStart,
            long afterEnd,
            long[][] leftControlPoints,
            long[][] rightControlPoints
    ) {
        leftControlPoints[0] = new long[starts.size];
        rightControlPoints[0] = new long[starts.size];
        long link0 = beforeStart;
        for (int i = 0; i < starts.size; i++) {
            long linkN;
            long link = starts.get(i);
            if (i < starts.size - 1) {
                linkN = starts.get(i + 1);
            } else {
                linkN = afterEnd;
            }
            // a11 and a1n are the incoming and outgoing segments shifted by +tension / 2; an1 and
            // ann are the same segments shifted by -tension / 2.
            long[] a11 = offsetSegment(link0, link, this.tension / 2.0f);
            long[] a1n = offsetSegment(link, linkN, this.tension / 2.0f);
            long[] an1 = offsetSegment(link0, link, -(this.tension / 2.0f));
            long[] ann = offsetSegment(link, linkN, -(this.tension / 2.0f));
            // If the previous point equals the current one, as at an open path's first vertex, the
            // incoming segment has no direction, so the start of the shifted outgoing segment is
            // used. If the next point equals it, the end of the shifted incoming segment is used.
            // Otherwise the shifted lines are intersected to give the corner.
            long[] ss = DateParseHelper.isSamePair(link0, link)
                    ? new long[]{a1n[0], ann[0]}
                    : DateParseHelper.isSamePair(link, linkN)
                    ? new long[]{a11[1], an1[1]}
                    : new long[]{
                    intersectOffsetLines(a11[0], a11[1], a1n[0], a1n[1]),
                    intersectOffsetLines(an1[0], an1[1], ann[0], ann[1]),
            };
            leftControlPoints[0][i] = ss[0];
            // For open paths the right-side points are stored back to front, which matches the
            // prepending in emitControlPoints.
            rightControlPoints[0][this.path.closed ? i : rightControlPoints[0].length - i - 1] = ss[1];
            link0 = link;
        }
    }

    // Intersection of the line through start1/end1 with the line through start2/end2; end1 when they are parallel.
    public static long intersectOffsetLines(long start1, long end1, long start2, long end2) {
        // Each line is written as a*x + b*y = c, with a = dy and b = start.x - end.x, and solved
        // by Cramer's rule. For example, (0,1)-(10,1) and (10,1)-(10,11) give det 100 and the
        // corner (10,1).
        float diffY1d = DateParseHelper.highFloat(end1) - DateParseHelper.highFloat(start1);
        float diffX1d = Float.intBitsToFloat((int) start1) - Float.intBitsToFloat((int) end1);
        float equ1c = Float.intBitsToFloat((int) start1) * diffY1d + DateParseHelper.highFloat(
                start1) * diffX1d;

        float diffY2d = DateParseHelper.highFloat(end2) - DateParseHelper.highFloat(start2);
        float diffX2d = Float.intBitsToFloat((int) start2) - Float.intBitsToFloat((int) end2);
        float equ2c = Float.intBitsToFloat((int) start2) * diffY2d + DateParseHelper.highFloat(
                start2) * diffX2d;

        float det = diffY1d * diffX2d - diffX1d * diffY2d;
        // Parallel segments have no single crossing, so the end of the first one is returned. For
        // a straight run this is the shared shifted vertex.
        if (MathUtil.isZero(det)) {
            return end1;
        }
        float x = (diffX2d * equ1c - diffX1d * equ2c) / det;
        float y = (diffY1d * equ2c - diffY2d * equ1c) / det;
        return DateParseHelper.packFloats(x, y);
    }

    public static long[] offsetSegment(long start, long end, float offset) {
        double startObjectToEnd = DateParseHelper.highFloat(start) - DateParseHelper.highFloat(
                end);
        double startObjectBesideEnd = Float.intBitsToFloat((int) start) - Float.intBitsToFloat(
                (int) end);
        // The shift (ox, oy) is perpendicular to the segment and has length |offset|. For (0,0) to
        // (10,0) the angle is pi, so ox is 0 and oy equals offset. A negative offset shifts to the
        // other side.
        double startObjectToEndAngle = Math.atan2(startObjectToEnd, startObjectBesideEnd);
        float ox = offset * ((float) Math.sin(startObjectToEndAngle));
        float oy = -offset * ((float) Math.cos(startObjectToEndAngle));
        return new long[]{
                Helpers.toLongFloat(
                        start,
                        oy,
                        Float.intBitsToFloat((int) start) + ox
                ),
                Helpers.toLongFloat(end, oy, Float.intBitsToFloat((int) end) + ox),
        };
    }

    public final long previousCoordinate(CopyableOperation obj) {
        int thisIndex = this.path.children.indexOf(obj);
        CopyableOperation prevObj;
        // At index 0 an open path has no predecessor, so the segment returns its own first point,
        // which sends computeControlPoints down its equal-points branch. A closed path wraps
        // around to the last segment.
        if (thisIndex - 1 >= 0) {
            prevObj = this.path.get(thisIndex - 1);
        } else {
            if (!this.path.closed) {
                return firstCoordinate(obj);
            }
            prevObj = this.path.get(this.path.size() - 1);
        }
        return lastCoordinate(prevObj);
    }

    public final long nextCoordinate(CopyableOperation obj) {
        int thisIndex = this.path.children.indexOf(obj);
        CopyableOperation nextObj;
        // Mirrors previousCoordinate: the last segment of an open path returns its own last point,
        // and a closed path wraps around to segment 0.
        if (thisIndex + 1 < this.path.size()) {
            nextObj = this.path.get(thisIndex + 1);
        } else {
            if (!this.path.closed) {
                return lastCoordinate(obj);
            }
            nextObj = this.path.get(0);
        }
        return firstCoordinate(nextObj);
    }

    public static long firstCoordinate(CopyableOperation obj) {
        PathShape os = (PathShape) (PathShape.class.isInstance(obj) ? obj : null);
        if (os != null) {
            return os.points.get(0);
        }
        PackedVector4 cs = (PackedVector4) (PackedVector4.class.isInstance(obj) ? obj : null);
        if (cs != null) {
            return cs.comp0;
        }
        // A segment of any other type reports 0 as its point.
        return 0;
    }

    public static long lastCoordinate(CopyableOperation obj) {
        PathShape os = (PathShape) (PathShape.class.isInstance(obj) ? obj : null);
        if (os != null) {
            LongList2 points = os.points;
            return points.get(points.size - 1);
        }
        PackedVector4 cs = (PackedVector4) (PackedVector4.class.isInstance(obj) ? obj : null);
        if (cs != null) {
            return cs.comp3;
        }
        return 0;
    }
}
