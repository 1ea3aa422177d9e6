/*
 * Abstract contract for alignment variants: map a column and row to a cell transform, transform
 * rectangles, and convert long values both ways.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.Rect2;

public abstract class Alignment {
	
	public static final AttributeSet2 NAMES = new AttributeSet2("row", "col");
	
	public abstract ValueTransform getCell(int col, int row);
	public abstract Rect2 transform(Rect2 src);

	public abstract long toLong(long number);
	public abstract long fromLong(long number);
}
