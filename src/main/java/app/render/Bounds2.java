/*
 * Mutable integer rectangle given by its minimum and maximum corner coordinates.
 */
package app.render;

public final class Bounds2 {

	public int minX;

	public int minY;

	public int maxX;

	public int maxY;
}
