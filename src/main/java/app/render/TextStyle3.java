package app.render;

/**
 * A match of a style reference: the box that holds it and the first and last matching rows, in
 * the order they were found (so startIndex is greater than length going backward; -1 for none).
 * italic tells that the match was found going forward, that is below the field; fitResult that
 * the box's end mark is part of the match.
 */
public final class TextStyle3
{
	public StyledBox font;
	public int startIndex;
	public int length;
	public boolean italic;
	public boolean fitResult;

	public TextStyle3(StyledBox font, int startIndex, int length, boolean italic, boolean fitResult)
	{
		this.font = font;
		this.startIndex = startIndex;
		this.length = length;
		this.italic = italic;
		this.fitResult = fitResult;
	}
}
