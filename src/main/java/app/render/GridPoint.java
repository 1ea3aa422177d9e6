/*
 * A mutable row and column pair with value equality, whose copy is a shallow clone.
 */
package app.render;

public final class GridPoint implements Copyable2, Cloneable
{
	public int row, column;

	@Override
	public final Copyable2 copy()
	{
		try {
			return (Copyable2) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
    
	public GridPoint(int i, int j)
	{
		row = i;
		column = j;
	}
    
	@Override
	public final boolean isInherited()
	{
		return false;
	}
    
	@Override
	public final boolean equals(Object obj)
	{
		if (obj != null && obj.getClass() == getClass()) {
			GridPoint roj = (GridPoint) obj;
			return (row == roj.row) && (column == roj.column);
		}
		return false;
	}
    
	@Override
	public final int hashCode()
	{
		// XOR of the two fields, so (1,2) and (2,1) both hash to 3, while equals still tells them
		// apart.
		return row ^ column;
	}
}
