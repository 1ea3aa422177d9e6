package app.render;

/**
 * A table row on the layout grid: its row node and one cell state for each grid column, filled in
 * while the rows are read.
 */
public final class RowState {
    public CellState[] cells;
    public RowNode row;

    public RowState(int columnCount, RowNode row) {
        this.cells = new CellState[columnCount];
        this.row = row;
    }
}
