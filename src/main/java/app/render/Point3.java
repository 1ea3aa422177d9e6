/*
 * Mutable 3D point with public double coordinates; the no-argument constructor leaves x, y and z
 * at 0.0.
 */
package app.render;

public final class Point3 {
    public double x;
    public double y;
    public double z;

    public Point3() {
    }

    public Point3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
