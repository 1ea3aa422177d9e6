package app.core;

/**
 * A path of quadratic Bezier segments, each kept as three points (start, control, end) packed as
 * x in the low and y in the high 32 bits. Seen as a series of vertices, vertex i is the start of
 * segment i and the last vertex is the end of the last segment.
 */
public final class CurvePath {
    /**
     * Three points a segment: values[3 * i], values[3 * i + 1] and values[3 * i + 2].
     */
    public LongList2 values = new LongList2();

    public final int getSegmentCount() {
        return this.values.size / 3;
    }

    public final int length() {
        return this.getSegmentCount();
    }

    public final int size() {
        return this.getSegmentCount();
    }

    /**
     * Point index (0 start, 1 control, 2 end) of a segment.
     */
    public final long getPoint(int segment, int index) {
        return this.values.get(segment * 3 + index);
    }

    public final long getComponent(int segment, int index) {
        return this.getPoint(segment, index);
    }

    public final long getPacked(int segment, int index) {
        return this.getPoint(segment, index);
    }

    public final long getStartPoint(int segment) {
        return this.getPoint(segment, 0);
    }

    public final long getEndPoint(int segment) {
        return this.getPoint(segment, 2);
    }

    // The tangent at an end of the path runs through a segment's control point and its start or
    // end point; callers name the three points by these accessors too.

    /** The control point of the segment. */
    public final long getX(int segment) {
        return this.getPoint(segment, 1);
    }

    /** The end point of the segment. */
    public final long getY(int segment) {
        return this.getPoint(segment, 2);
    }

    /** The start point of the segment. */
    public final long getStartY(int segment) {
        return this.getPoint(segment, 0);
    }

    /**
     * Replaces the points of a segment, or appends one when segment is the segment count.
     */
    public final void setPoints(int segment, long start, long control, long end) {
        if (segment == this.getSegmentCount()) {
            this.values.add(start);
            this.values.add(control);
            this.values.add(end);
        } else {
            this.values.set(segment * 3, start);
            this.values.set(segment * 3 + 1, control);
            this.values.set(segment * 3 + 2, end);
        }
    }

    /**
     * Appends a copy of one segment of source.
     */
    public final void addSegment(CurvePath source, int segment) {
        this.setPoints(this.getSegmentCount(), source.getPoint(segment, 0), source.getPoint(segment, 1), source.getPoint(segment, 2));
    }

    public final void clear() {
        this.values.size = 0;
    }

    /**
     * The number of vertices: one more than the segments, or 0 for an empty path.
     */
    public final int getCount() {
        int segments = this.getSegmentCount();
        return segments == 0 ? 0 : segments + 1;
    }

    public final long getPoint(int vertex) {
        return vertex < this.getSegmentCount() ? this.getPoint(vertex, 0) : this.getPoint(vertex - 1, 2);
    }

    /**
     * The control point of the segment that leaves the vertex.
     */
    public final long getOutControl(int vertex) {
        return this.getPoint(vertex, 1);
    }

    /**
     * The control point of the segment that arrives at the vertex.
     */
    public final long getInControl(int vertex) {
        return this.getPoint(vertex - 1, 1);
    }
}
