/*
 * An abstract iterator over the cells of a table range. A subclass moves the shared cursor through
 * hasMoreCells. hasNext reads the cursor's cell into currentCell, and next hands that cell back.
 * Cells whose horizontal or vertical merge flag is 2 are skipped. Call hasNext before each next.
 */
package app.render;

import java.util.Iterator;

public abstract class CellIterator implements Iterator
{
    public CellRef currentCell;
    public TableRelativeRef cellRange;
    public TableCursor cellEnum;

//--------------------------------------------------------------------------------------------------

	public CellIterator(TableRelativeRef cellRange)
	{
        this.cellRange = cellRange;
        // The iterator walks the result of the table's copy() and not the range's table itself.
        this.cellEnum = cellRange.table.copy();
	}

//--------------------------------------------------------------------------------------------------

    public static void throwUnknownDirection()
    {
        throw new IllegalStateException("Unknown cell enumeration direction.");
    }

//--------------------------------------------------------------------------------------------------

    @Override
    public boolean hasNext()
	{		
        boolean more;
        // Skip cells whose merge flags are set to 2
        do
        {
            // The loop ends at the first cell whose merge flags are both not 2, or when cells run
            // out. When cells run out, currentCell is left null.
            more = this.hasMoreCells();
            CellRef cell = null;
            if (more)
                cell = this.cellEnum.getCell();
            this.currentCell = cell;
        }
        while (more && (this.currentCell.propertyStore.getHorizontalMerge() == 2 || this.currentCell.propertyStore.getVerticalMerge() == 2));

		return more;
	}

//--------------------------------------------------------------------------------------------------

    public abstract boolean hasMoreCells();

//--------------------------------------------------------------------------------------------------

    @Override
    public Object next()
    {
        // next does not advance. Two calls without hasNext in between return the same cell, and a
        // call before any hasNext returns null.
        return this.currentCell;
    }

//--------------------------------------------------------------------------------------------------

    @Override
    public void remove()
    {
    	throw new UnsupportedOperationException();		
    }
}
