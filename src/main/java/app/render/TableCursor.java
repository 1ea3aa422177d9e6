/*
 * Tracks a zero-based column and row position in a Table and moves it only onto existing cells.
 * parse turns a reference such as B3 into a cursor and uses defaultParentIndex for a missing part,
 * and toString writes the reference back with a one-based row. Rows come from table.getColumns()
 * and each row's cells from getCells(), so column validity depends on the cell count of that row.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.RegexGroup;
import app.core.RegexMatch;
import app.core.RegexPattern;
import app.core.FormatUtils;

public final class TableCursor implements Cloneable {

	// Optional column letters followed by optional row digits, e.g. "B3".
	public static RegexPattern cellReferencePattern = new RegexPattern("([A-Z]+)?(\\d+)?", 66);

	public static TableCursor parse(Table table, String range,
			int defaultParentIndex) {
		RegexMatch m = new RegexMatch(cellReferencePattern.pattern, range);
		RegexGroup colMatch = m.groups().get(1);
		RegexGroup rowMatch = m.groups().get(2);
		// When both parts are present, "B3" gives row 3 - 1 = 2. A row number that doesn't parse
		// gives null.
		if (colMatch.success && rowMatch.success) {
			int gridParentIndex = FormatUtils.tryParseInt(rowMatch.value);
			return gridParentIndex == Integer.MIN_VALUE ? null
					: new TableCursor(table, NumberFormats
							.parseColumnLabel(colMatch.value),
							gridParentIndex - 1);
		}
		// With only a column, the row falls back to defaultParentIndex.
		if (colMatch.success) {
			return new TableCursor(table, NumberFormats
					.parseColumnLabel(colMatch.value), defaultParentIndex);
		}
		// Otherwise defaultParentIndex is used as the column and the row text must parse, or null
		// is returned.
		return FormatUtils.tryParseInt(rowMatch.value) == Integer.MIN_VALUE ? null
				: new TableCursor(table, defaultParentIndex,
						FormatUtils.parseIntTrimmed(rowMatch.value) - 1);
	}

	/**
	 * Finds the index of the cell's row among its parent's children. Returns -1 when there is no
	 * row or the row has no parent.
	 */
	private static int parentRowIndex(CellRef cell)
    {
		int r;
		if (cell.getSection() != null) {
			RowNode tableRow = cell.getSection();
			ParentNode tableRows = tableRow.getParentSprite();
			r = tableRows != null ? tableRows.indexOfChild(tableRow) : -1;
		} else {
			r = -1;
		}
		return r;
	}

	public Table table;

	public int column;

	public int row;

	public TableCursor(Table table, int column, int row) {
		this.table = table;
		this.column = column;
		this.row = row;
	}

	public TableCursor(CellRef cell) {
		// The table is the parent of the cell's row, and the column is the cell's parent index.
		this(cell.getSection().getParentSprite(), cell.getParentIndex(),
				parentRowIndex(cell));
	}

    /**
     * Returns null instead of throwing when either the row or the column is out of range.
     */
    public final CellRef getCell()
    {
		try {
	    	CellRef cell;
			RtfItemList cells;
			cell = null;
			int gridParentIndex = column;
			int tableRowIndex = row;
			if (tableRowIndex >= 0 && tableRowIndex < table.getColumns().getCount()) {
				cells = table.getColumns().item(tableRowIndex).getCells();
				if (gridParentIndex >= 0 && gridParentIndex < cells.getCount())
					cell = cells.item(gridParentIndex);
			}
	        return cell;
		}
		catch (Exception ge) {
			throw new RuntimeException(ge);
		}
    }

	public final TableCursor copy() {
		Object tableCursor;
		try {
			tableCursor = clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
		return (TableCursor) tableCursor;
	}

    public final boolean isValidCell(int tableRowIndex, int gridParentIndex)
    {
        if (!isValidRow(tableRowIndex))
            return false;
		boolean valid;
		if (gridParentIndex >= 0 && gridParentIndex < table.getColumns().item(tableRowIndex).getCells().getCount())
			valid = true;
		else
		    valid = false;
        return valid;
    }

	public final boolean isValidRow(int tableRowIndex) {
		return tableRowIndex >= 0 && tableRowIndex < table.getColumns().getCount();
	}

	/**
	 * A negative column refuses to move. Otherwise the cursor moves only if the target cell exists
	 * in the current row, and the return value says whether it moved.
	 */
	public final boolean moveColumn(int count) {
		try {
			if (column < 0) {
				return false;
			}
			int gridParentIndex = column + count;
			boolean f = isValidCell(row, gridParentIndex);
			if (f) {
				column = gridParentIndex;
			}
			return f;
		} catch (Exception ge) {
			throw new RuntimeException(ge);
		}
	}

	public final boolean moveRow(int count) {
		// As in moveColumn, a negative column returns false. The target row is checked only
		// against the row count, not against the cells in that row.
		if (column < 0) {
			return false;
		}
		int tableRowIndex = row + count;
		boolean isNewRowValid = isValidRow(tableRowIndex);
		if (isNewRowValid) {
			row = tableRowIndex;
		}
		return isNewRowValid;
	}

	@Override
	public final String toString() {
		// A null label from toColumnLabel prints as the placeholder text, and the row is shown
		// one-based, so row 2 prints as 3.
		String name = NumberFormats.toColumnLabel(column);
		return MessageFormatter
				.format(
						"{0}{1}",
						name == null ? "!Invalid column name." : name,
						row + 1);
	}
}
