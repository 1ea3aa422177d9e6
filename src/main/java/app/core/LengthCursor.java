package app.core;

/**
 * The room for each line of text across a box: the first line loses the indent, every later
 * line has the whole width. first stays true until the first line has taken its length.
 */
public final class LengthCursor {
	public boolean first = true;
	public double firstLength;
	public double nextLength;

	public LengthCursor(Rect2 bounds, double indent) {
		this.nextLength = bounds.width;
		this.firstLength = bounds.width - indent;
	}
}
