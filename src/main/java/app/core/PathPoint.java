package app.core;

/**
 * A point of a TrueType glyph outline, in scaled units: its offset from the point before it
 * (dx, dy), its position (x, y), whether it lies on the curve (smooth) or is a control point,
 * whether it is the last point of its contour (endsSubpath), and whether the outline builder must
 * take it as a point on the curve whatever it is (forced).
 */
public class PathPoint {
    public int dx;
    public int dy;
    public int x;
    public int y;
    public boolean smooth;
    public boolean endsSubpath;
    public boolean forced;

    public PathPoint(int dx, int dy, int x, int y, boolean smooth, boolean endsSubpath) {
        this.dx = dx;
        this.dy = dy;
        this.x = x;
        this.y = y;
        this.smooth = smooth;
        this.endsSubpath = endsSubpath;
    }
}
