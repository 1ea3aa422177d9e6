/*
 * Plain data: row and column spans, four long insets starting at zero, and a visibility flag.
 */
package app.render;

public final class CellMetrics
{
	public long bottomInset = 0l;
	public int colSpan;
	public long leftInset = 0l;
	public long rightInset = 0l;
	public int rowSpan;
	public long topInset = 0l;
	public boolean visible;
}
