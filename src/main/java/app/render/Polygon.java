package app.render;

import app.core.Bounds;
import app.core.Rect2;
import doc.util.Strings;

/**
 * The area a floating object takes in the layout: a rectangle, or an outline of points with the
 * rectangle that bounds it. Points pack x in the low and y in the high 32 bits. A polygon is
 * treated as a value: translate, expand and combine return new polygons.
 */
public final class Polygon {
    public Bounds bounds;
    public boolean rectangular;
    /**
     * The outline; null for a rectangle.
     */
    public long[] points;

    public Polygon(Bounds bounds) {
        this.bounds = new Bounds(bounds.x, bounds.y, bounds.width, bounds.height);
        this.rectangular = true;
    }

    public Polygon(int x, int y, int width, int height) {
        this.bounds = new Bounds(x, y, width, height);
        this.rectangular = true;
    }

    /**
     * An outline; its bounds are the smallest rectangle holding every point.
     */
    public Polygon(long[] points) {
        this.points = points.clone();
        this.rectangular = false;
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE;
        int bottom = Integer.MIN_VALUE;
        for (long point : points) {
            left = Math.min(left, (int) point);
            right = Math.max(right, (int) point);
            top = Math.min(top, (int) (point >> 32));
            bottom = Math.max(bottom, (int) (point >> 32));
        }
        this.bounds = points.length == 0 ? new Bounds() : Bounds.fromLTRB(left, top, right, bottom);
    }

    public final int getRight() {
        return this.bounds.x + this.bounds.width;
    }

    public final int getBottom() {
        return this.bounds.y + this.bounds.height;
    }

    public final int right() {
        return this.getRight();
    }

    public final int bottom() {
        return this.getBottom();
    }

    /**
     * The end of the shape's vertical range, which the column layout measures items by.
     */
    public final int getEndValue() {
        return this.bounds.getEnd();
    }

    /**
     * The top left corner, x in the low and y in the high 32 bits.
     */
    public final long getOrigin() {
        return Strings.pack(this.bounds.x, this.bounds.y);
    }

    /**
     * The outline, or the four corners of a rectangle clockwise from the top left.
     */
    public final long[] pointsArray() {
        if (this.points != null) {
            return this.points.clone();
        }
        Bounds b = this.bounds;
        return new long[] {Strings.pack(b.x, b.y), Strings.pack(b.x + b.width, b.y),
                Strings.pack(b.x + b.width, b.y + b.height), Strings.pack(b.x, b.y + b.height)};
    }

    public final void copyFrom(Polygon other) {
        this.bounds = new Bounds(other.bounds.x, other.bounds.y, other.bounds.width, other.bounds.height);
        this.rectangular = other.rectangular;
        this.points = other.points != null ? other.points.clone() : null;
    }

    public final Polygon translate(int dx, int dy) {
        if (this.points == null) {
            return new Polygon(this.bounds.x + dx, this.bounds.y + dy, this.bounds.width, this.bounds.height);
        }
        long[] moved = new long[this.points.length];
        for (int i = 0; i < moved.length; i++) {
            moved[i] = Strings.pack((int) this.points[i] + dx, (int) (this.points[i] >> 32) + dy);
        }
        return new Polygon(moved);
    }

    /**
     * Grows the area by a distance on each side. An outline moves each point away from the
     * centre by the distance of the side it lies on.
     */
    public final Polygon expand(int left, int top, int right, int bottom) {
        if (this.points == null) {
            return new Polygon(this.bounds.x - left, this.bounds.y - top,
                    this.bounds.width + left + right, this.bounds.height + top + bottom);
        }
        int centerX = this.bounds.x + this.bounds.width / 2;
        int centerY = this.bounds.y + this.bounds.height / 2;
        long[] grown = new long[this.points.length];
        for (int i = 0; i < grown.length; i++) {
            int x = (int) this.points[i];
            int y = (int) (this.points[i] >> 32);
            grown[i] = Strings.pack(x < centerX ? x - left : x + right, y < centerY ? y - top : y + bottom);
        }
        return new Polygon(grown);
    }

    /**
     * The area text wraps around for a wrap type. Tight (4) and through (5) keep the outline;
     * every other type wraps around the bounding rectangle. The distance grows the result on
     * every side, and a limit that is not empty clips a rectangular result.
     */
    public final Polygon combine(int wrapType, int distance, Bounds limit) {
        Polygon result;
        if ((wrapType == 4 || wrapType == 5) && this.points != null) {
            result = new Polygon(this.points);
        } else {
            result = new Polygon(this.bounds);
        }
        if (distance != 0) {
            result = result.expand(distance, distance, distance, distance);
        }
        if (result.points == null && limit != null && !limit.isEmpty()) {
            int left = Math.max(result.bounds.x, limit.x);
            int top = Math.max(result.bounds.y, limit.y);
            int right = Math.min(result.getRight(), limit.x + limit.width);
            int bottom = Math.min(result.getBottom(), limit.y + limit.height);
            result = new Polygon(Bounds.fromLTRB(left, top, Math.max(left, right), Math.max(top, bottom)));
        }
        return result;
    }

    /**
     * Whether the area shares some space with the rectangle; touching edges do not count.
     */
    public final boolean intersects(Bounds rect) {
        if (!this.bounds.overlaps(rect)) {
            return false;
        }
        if (this.points == null || this.points.length < 3) {
            return true;
        }
        // A corner of the rectangle inside the outline, or a point of the outline inside the
        // rectangle, or two crossing edges.
        long[] corners = new Polygon(rect).pointsArray();
        for (long corner : corners) {
            if (contains((int) corner, (int) (corner >> 32))) {
                return true;
            }
        }
        for (long point : this.points) {
            int x = (int) point;
            int y = (int) (point >> 32);
            if (x > rect.x && x < rect.x + rect.width && y > rect.y && y < rect.y + rect.height) {
                return true;
            }
        }
        for (int i = 0; i < this.points.length; i++) {
            long a = this.points[i];
            long b = this.points[(i + 1) % this.points.length];
            for (int j = 0; j < 4; j++) {
                if (segmentsCross(a, b, corners[j], corners[(j + 1) % 4])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The rectangle is in the same units as the bounds.
     */
    public final boolean intersects(Rect2 rect) {
        return intersects(new Bounds(Math.round(rect.x), Math.round(rect.y), Math.round(rect.width), Math.round(rect.height)));
    }

    /**
     * Even-odd test of a point against the outline.
     */
    public final boolean contains(int x, int y) {
        if (this.points == null) {
            return x > this.bounds.x && x < getRight() && y > this.bounds.y && y < getBottom();
        }
        boolean inside = false;
        for (int i = 0, j = this.points.length - 1; i < this.points.length; j = i++) {
            double xi = (int) this.points[i];
            double yi = (int) (this.points[i] >> 32);
            double xj = (int) this.points[j];
            double yj = (int) (this.points[j] >> 32);
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }

    public static boolean segmentsCross(long a, long b, long c, long d) {
        long d1 = side(c, d, a);
        long d2 = side(c, d, b);
        long d3 = side(a, b, c);
        long d4 = side(a, b, d);
        return ((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0));
    }

    // The sign tells on which side of the line from p to q the point r lies.
    public static long side(long p, long q, long r) {
        long px = (int) p;
        long py = (int) (p >> 32);
        return ((int) q - px) * ((int) (r >> 32) - py) - ((int) (q >> 32) - py) * ((int) r - px);
    }
}
