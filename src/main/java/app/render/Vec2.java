/*
 * Mutable pair of double coordinates, set at construction.
 */
package app.render;

public final class Vec2 {

	public double x;
	public double y;

	public Vec2(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
