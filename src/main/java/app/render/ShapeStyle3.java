/*
 * Mutable record of a name, five node references (top, left, bottom, right, inner), flags and two
 * widths.
 */
package app.render;

public class ShapeStyle3 {

	public String name;
	public AbstractNodeBase bottom;
	public AbstractNodeBase right;
	public AbstractNodeBase inner;
	public int flags = 0;
	public AbstractNodeBase top;
	public AbstractNodeBase left;
	public int topWidth;
	public int leftWidth;

}
