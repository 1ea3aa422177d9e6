/*
 * Holds four corner points packed into longs, x in the low 32 bits as float bits and y read with
 * DateParseHelper.highFloat, together with a center fixed at construction as the midpoint of left
 * and right. scale pulls every corner toward that center, and toShape reduces the corners to four
 * midpoint coordinates.
 */
package app.render;

public final class QuadPoints {
    public long bottom;
    public long center;
    public long left;
    public long right;
    public long top;

    public QuadPoints(long leftPair, long topPair, long rightPair, long bottomPair) {
        this.left = 0L;
        this.top = 0L;
        this.right = 0L;
        this.bottom = 0L;
        this.center = 0L;
        this.left = leftPair;
        this.top = topPair;
        this.right = rightPair;
        this.bottom = bottomPair;
        float leftX = Float.intBitsToFloat((int) leftPair);
        float rightX = Float.intBitsToFloat((int) rightPair);
        float leftY = app.core.DateParseHelper.highFloat(leftPair);
        float rightY = app.core.DateParseHelper.highFloat(rightPair);
        // Only left and right set the center; scale never moves it, so repeated scaling keeps
        // pulling toward the same point.
        this.center = app.core.DateParseHelper.packFloats((leftX + rightX) / 2.0f, (leftY + rightY) / 2.0f);
    }

    public final void scale(float factor) {
        this.left = scaleCoordinate(this.left, factor);
        this.top = scaleCoordinate(this.top, factor);
        this.right = scaleCoordinate(this.right, factor);
        this.bottom = scaleCoordinate(this.bottom, factor);
    }

    // Moves the packed point toward the center by the given factor.
    public final long scaleCoordinate(long value, float factor) {
        float x = Float.intBitsToFloat((int) value);
        float centerX = Float.intBitsToFloat((int) this.center);
        // x - (x - cx) * factor: cx 10, x 20, factor 0.5 gives 15; factor 1 lands on the center
        // and a negative factor pushes outward. y is handled the same way.
        float x2 = x - ((Float.intBitsToFloat((int) value) - centerX) * factor);
        float y = app.core.DateParseHelper.highFloat(value);
        float centerY = app.core.DateParseHelper.highFloat(this.center);
        return app.core.DateParseHelper.packFloats(x2, y - ((app.core.DateParseHelper.highFloat(value) - centerY) * factor));
    }

    public final long[] toArray() {
        return new long[]{this.left, this.top, this.right, this.bottom};
    }

    /**
     * Rect2.of receives the average x of left and top, the average y of left and bottom, the
     * average x of bottom and right and the average y of top and right.
     */
    public final app.core.Rect2 toShape() {
        float left = Float.intBitsToFloat((int) this.left);
        float top = Float.intBitsToFloat((int) this.top);
        float left2 = app.core.DateParseHelper.highFloat(this.left);
        float bottom = app.core.DateParseHelper.highFloat(this.bottom);
        return app.core.Rect2.of((left + top) / 2.0f, (left2 + bottom) / 2.0f, (Float.intBitsToFloat((int) this.bottom) + Float.intBitsToFloat((int) this.right)) / 2.0f, (app.core.DateParseHelper.highFloat(this.top) + app.core.DateParseHelper.highFloat(this.right)) / 2.0f);
    }
}
