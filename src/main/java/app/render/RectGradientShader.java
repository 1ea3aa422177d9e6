package app.render;

import app.core.DateParseHelper;

/**
 * Maps points into the area spanned by the two gradient paths, relative to a rectangle.
 */
public final class RectGradientShader extends GeometryVisitor {
    public float left;
    public float top;
    public float width;
    public float height;

    @Override
    public final void beginPaths() {
        // Reads the fill rectangle once per path run, so every point in the run maps against the
        // same bounds.
        left = fillMode.x;
        top = fillMode.y;
        width = fillMode.width;
        height = fillMode.height;
    }

    /**
     * Maps a packed point to the matching point between the two paths; both fractions are
     * capped at 1.
     */
    @Override
    public final long transformCoord(long packedPoint) {
        // Only the upper bound is clamped; a point left of or above the rectangle gives a negative
        // fraction, and a zero width or height gives an infinite or NaN fraction.
        float xCoord = (Float.intBitsToFloat((int) packedPoint) - left) / width;
        float yCoord = (DateParseHelper.highFloat(packedPoint) - top) / height;

        if (xCoord > 1) xCoord = 1;
        if (yCoord > 1) yCoord = 1;

        long start = new DistanceAlongPath().measureSegmentPosition(pathStyles[0], xCoord);
        long end = new DistanceAlongPath().measureSegmentPosition(pathStyles[1], xCoord);

        float line = DateParseHelper.distance(start, end);

        // Moves the y fraction of the way from start to end; at 0.5 the result is the midpoint.
        return DistanceAlongPath.computePointOnSegment(start, end, line * yCoord);
    }
}
