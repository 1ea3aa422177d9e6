/*
 * Mutable rectangle given by left, top, right and bottom double coordinates.
 */
package app.render;

public final class BoundingBox {
	public double left;

	public double top;

	public double right;

	public double bottom;
}
