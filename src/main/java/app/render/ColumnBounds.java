/*
 * A position table of column boundaries that the constructor fills from a stream. getColumnRange
 * turns neighbouring positions into a column range, and hasTrailingSpan compares the position
 * count with count*6+8 to tell whether an extra last position is present. writeEntries writes the
 * entries only when there are more than 6 items.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

public final class ColumnBounds extends Plcf
{
    public int count;

//--------------------------------------------------------------------------------------------------

    public ColumnBounds()
    {
        super(0);
    }

//--------------------------------------------------------------------------------------------------

    public ColumnBounds(Fib fib, DataReader stream, int count)
    {
        super(0);
        this.count = count;
        super.write(stream, fib.tableSet97.ruleSlotl);
    }

//--------------------------------------------------------------------------------------------------

    public final Range getColumnRange(int columnIndex)
    {
        // The last valid index is the position count minus 2, less one more when there is a
        // trailing span. With 14 positions and count 1 that gives 11, and index 11 uses positions
        // 11 and 12. With 10 positions and no trailing span it gives 8.
        int columnCount = this.positionCount() - 1;
        if (this.hasTrailingSpan())
            --columnCount;

        --columnCount;  // convert count->index

        Range r = null;
        // An index above the last one returns null. A negative index is not checked here.
        if (columnIndex <= columnCount)
        {
            r = new Range(this.getPosition(columnIndex), this.getPosition(columnIndex + 1));
            if (columnIndex == columnCount && this.hasTrailingSpan() == false)
            {
                // Without a trailing span, the last column's end is pulled back by 1. With 10
                // positions, index 8 spans position 8 up to position 9 minus 1.
                --r.end;
            }
        }
        return r;
    }

//--------------------------------------------------------------------------------------------------

    @Override
    public final int writeEntries(BigEndianWriter fb)
    {
        int b = 0;
        // When there are 6 items or fewer, nothing is written and 0 is returned.
        if (this.itemCount() > 6)
            b = super.writeEntries(fb);
        return b;
    }

//--------------------------------------------------------------------------------------------------

    public final boolean hasTrailingSpan()
    {
        // With count 1 this is true only for exactly 14 positions.
        return this.count * 6 + 6 + 1 + 1 == this.positionCount();
    }
}
