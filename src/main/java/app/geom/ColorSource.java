/*
 * Supplies the color resolver that a scheme or page delegates to.
 */
package app.geom;

public interface ColorSource
{
	public abstract ColorResolver getColorResolver();
}
