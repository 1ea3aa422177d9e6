/*
 * Holds a glyph's bounding-box edges and its bold and italic flags. The constructor does not set
 * visible, so it starts as false until it is assigned directly.
 */
package app.core;

public final class GlyphMetrics {

	public int left;

	public int top;

	public int right;

	public int bottom;

	public boolean bold;

	public boolean italic;

	public boolean visible;

	public GlyphMetrics(int left, int top, int right, int bottom, boolean bold, boolean italic) {

		this.left = left;

		this.top = top;

		this.right = right;

		this.bottom = bottom;

		this.bold = bold;

		this.italic = italic;
	}
}
