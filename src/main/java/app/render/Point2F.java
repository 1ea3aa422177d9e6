/*
 * A mutable pair of float coordinates, x and y.
 */
package app.render;

public final class Point2F {
    public float x;
    public float y;

    public Point2F(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
