/*
 * Holds an integer rectangle by its four edges; the constructor takes them in left, top, right,
 * bottom order.
 */
package app.geom;

import java.io.Serializable;

public final class Rect2 implements Serializable
{
	public int left, right, top, bottom;

	public Rect2(int left, int top, int right, int bottom)
	{
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public final int width()
	{
		return right - left;
	}

	@Override
	public final String toString()
	{
		// Prints origin then size: left 2, top 3, right 10, bottom 7 gives (2,3)[8,4].
		return "(" + left + "," + top + ")" + "[" + width() + "," + (bottom - top) + "]";
	}
}
