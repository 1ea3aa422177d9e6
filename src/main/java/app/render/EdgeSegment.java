package app.render;

import doc.util.Strings;

/**
 * One edge of a PolyPath, from start to end. Points are packed floats: x in the low and y in the
 * high 32 bits.
 */
public final class EdgeSegment {
    /** How close, in points, a point must lie to count as on an edge. */
    public static final double TOLERANCE = 1.0E-3;

    public long start;
    public long end;

    public EdgeSegment(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public static float x(long point) {
        return Float.intBitsToFloat((int) point);
    }

    public static float y(long point) {
        return Strings.highFloat(point);
    }

    /**
     * True when the point lies on the edge between its ends, the ends themselves excluded.
     */
    public final boolean containsInside(long point) {
        if (Strings.samePoint(point, this.start) || Strings.samePoint(point, this.end)) {
            return false;
        }
        double ax = x(this.start), ay = y(this.start);
        double dx = x(this.end) - ax, dy = y(this.end) - ay;
        double px = x(point) - ax, py = y(point) - ay;
        double length = Math.sqrt(dx * dx + dy * dy);
        if (length == 0) {
            return false;
        }
        // Distance from the line, then the position along the edge.
        if (Math.abs(dx * py - dy * px) / length > TOLERANCE) {
            return false;
        }
        double t = (px * dx + py * dy) / (length * length);
        return t > 0 && t < 1;
    }

    /**
     * Intersects the lines of both edges; out[0] takes the crossing. With withinEdges the
     * crossing must lie on both edges, ends included. Parallel edges never cross.
     */
    public static boolean intersect(EdgeSegment a, EdgeSegment b, long[] out, boolean withinEdges) {
        double ax = x(a.start), ay = y(a.start);
        double adx = x(a.end) - ax, ady = y(a.end) - ay;
        double bx = x(b.start), by = y(b.start);
        double bdx = x(b.end) - bx, bdy = y(b.end) - by;
        double denominator = adx * bdy - ady * bdx;
        if (Math.abs(denominator) < 1.0E-12) {
            return false;
        }
        double t = ((bx - ax) * bdy - (by - ay) * bdx) / denominator;
        double u = ((bx - ax) * ady - (by - ay) * adx) / denominator;
        if (withinEdges && (t < 0 || t > 1 || u < 0 || u > 1)) {
            return false;
        }
        out[0] = Strings.packPoint((float) (ax + t * adx), (float) (ay + t * ady));
        return true;
    }

    /** Squared distance of a point from the start, to order points along the edge. */
    public final double distanceFromStart(long point) {
        double dx = x(point) - x(this.start);
        double dy = y(point) - y(this.start);
        return dx * dx + dy * dy;
    }
}
