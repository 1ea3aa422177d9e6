/*
 * Keeps only the offset as index; the cursor argument is not stored.
 */
package app.render;

public final class RowIndex
{
	public int index;

	public RowIndex(CharCursor src, int srcOffset)
	{
		index = srcOffset;
	}
}
