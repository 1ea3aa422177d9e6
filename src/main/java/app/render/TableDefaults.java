package app.render;

/**
 * The defaults of the document's tables.
 */
public class TableDefaults
{
	/**
	 * Where a table's rows start across, against the left edge of the column it stands in, in
	 * thousandths of a point; 0, the column's edge, unless set.
	 */
	public int originX;

	public final int getOriginX()
	{
		return originX;
	}
}
