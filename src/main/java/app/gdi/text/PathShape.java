/*
 * Abstract holder of public shape fields, starting open with no clip, whose subclasses report a
 * type code and a name.
 */
package app.gdi.text;

import android.graphics.Point;
import android.graphics.Rect;

public abstract class PathShape {
	public byte[] data;
	public Point origin;
	public int size;
	public String label;
	public int flags;
	public boolean closed = false;
	public Rect clip = null;

	public abstract int getType();

	public abstract String getName();

	public int[] indices;

}
