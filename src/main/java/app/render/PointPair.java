/*
 * Path segment holding two control points, taken from the first two array entries, with a new
 * empty PositionRange where an entry is null; length() returns 5.
 */
package app.render;

/**
 * A path segment defined by two points.
 */
public final class PointPair implements LengthProvider {

    public PositionRange controlPoint1;
    public PositionRange controlPoint2;

    public PointPair(PositionRange[] points) {

        this.controlPoint1 = points[0] != null ? points[0] : new PositionRange();
        this.controlPoint2 = points[1] != null ? points[1] : new PositionRange();
    }

    @Override
    public final int length() {
        return 5;
    }
}
