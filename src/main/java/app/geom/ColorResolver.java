/*
 * Maps a scheme color slot to a concrete color value.
 */
package app.geom;

import app.style.ColorValue;

public interface ColorResolver
{
	public abstract ColorValue resolve(SchemeColor color);
}
