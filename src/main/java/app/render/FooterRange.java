/*
 * Holds a footer StyledBox with a start index, a length and hidden and locked flags, all set
 * through the constructor.
 */
package app.render;

public final class FooterRange
{
	public StyledBox footer;
	public int startIndex;
	public int length;
	public boolean isHidden;
	public boolean isLocked;

	public FooterRange(StyledBox footer, int startIndex, int length, boolean isHidden, boolean isLocked)
	{
		this.footer = footer;
		this.startIndex = startIndex;
		this.length = length;
		this.isHidden = isHidden;
		this.isLocked = isLocked;
	}
}
