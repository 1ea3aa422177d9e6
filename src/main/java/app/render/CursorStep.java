/*
 * Walks a table cursor row by row, upward for mode 0 and downward for mode 1. In each row it picks
 * the first cell at which the running sum of getIndent values reaches the sum measured through the
 * starting cell. If no cell reaches that sum, it falls back once to the adjacent row, at the
 * source column.
 */
package app.render;

public final class CursorStep extends CellIterator {
    public boolean exhausted;
    public int direction;
    public double targetSum;

    public CursorStep(TableRelativeRef ref) {
        super(ref);
        switch (ref.mode) {
            case 0:
                this.direction = -1;
                break;
            case 1:
                this.direction = 1;
                break;
            default:
                // Modes other than 0 and 1 are rejected here, so the constructor never completes
                // with direction unset.
                throwUnknownDirection();
                throw null;
        }
        CellRef cell = this.cellEnum.getCell();
        double sum = 0.0D;
        RowNode row = cell.getSection();
        int i = 0;
        // Sums cells 0 through the start cell inclusive: indents 100, 40, 60 with parent index 1
        // give a target of 140.
        while (i <= cell.getParentIndex()) {
            sum += row.getActions().item(i).getSectionCache().getIndent();
            i++;
        }
        this.targetSum = sum;
    }

    @Override
    public final boolean hasMoreCells() {
        boolean bool2;
        // Set by the adjacent-row fallback, so that fallback is answered only once.
        if (this.exhausted) {
            return false;
        }
        boolean bool1;
        // When isValidRow rejects the current direction, the walk ends with false.
        if (this.cellEnum.isValidRow(this.direction)) {
            bool1 = true;
        } else {
            bool1 = false;
        }
        if (bool1) {
            CellRef cell = this.cellRange.table.getCell();
            RowNode row = cell.getSection();
            int rowIndex = this.cellEnum.row;
            RtfItemList cells = row.getParentSprite().getColumns().item(rowIndex).getCells();
            double sum = 0.0D;
            int cellIndex = 0;
            bool2 = false;
            for (;;) {
                if (cellIndex < cells.getCount()) {
                    sum += cells.item(cellIndex).getSectionCache().getIndent();
                    // The 1e-13 slack lets a sum that lands a hair below the target still match,
                    // so with target 140, cells of 60 and 80 match at the second cell.
                    if (sum >= this.targetSum - 1.0E-13D) {
                        bool2 = true;
                    } else {
                        bool2 = false;
                    }
                    if (!bool2) {
                        cellIndex++;
                        continue;
                    }
                }
                break;
            }
            if (bool2) {
                // Moves the cursor onto the matched cell, so the next call continues from there.
                TableCursor tableCursor = new TableCursor(cells.item(cellIndex));
                this.cellEnum = tableCursor;
            }
            // no matching cell: fall back to the adjacent row, aligned on the source column
            if ((!bool2) && (Math.abs(this.cellEnum.row - this.cellRange.table.row) == 1)) {
                TableCursor tableCursor = this.cellEnum;
                // The column is reset to 0 so that moveColumn starts from the first column; its
                // result becomes the answer.
                tableCursor.column = 0;
                bool2 = tableCursor.moveColumn(this.cellRange.table.column);
                this.exhausted = true;
            }
            return bool2;
        }
        return bool1;
    }
}
