package app.render;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

/**
 * The grid of a table: the column edges that the cells of all rows share. Each cell spans the
 * grid columns between its left and right edge. Cells without a fixed width count as one inch
 * wide, and the grid is then marked for recalculation.
 */
public final class TableGrid {
    /** A cell without a fixed width counts as this wide, in twips. */
    private static final int DEFAULT_WIDTH = 1440;

    /** The right edges of the grid columns, ascending; the grid starts at 0. */
    public int[] columns;
    public int[] columnWidths;
    public boolean recalculate;
    /** The grid column where the current row's first cell starts. */
    public int rowOffset;

    private final HashMap<Node2, int[]> rowEdges = new HashMap<>();
    private int[] currentEdges;
    private int cellIndex;

    public TableGrid(Table table, boolean recalculate) {
        this.recalculate = recalculate;
        TreeSet<Integer> edges = new TreeSet<>();
        for (Node2 row = table.getFirstChild(); row != null; row = row.getNextSibling()) {
            ArrayList<Integer> rowList = new ArrayList<>();
            int x = 0;
            rowList.add(x);
            for (Node2 cell = ((RowNode) row).getFirstChild(); cell != null; cell = cell.getNextSibling()) {
                x += cellWidth((CellRef) cell);
                rowList.add(x);
                edges.add(x);
            }
            int[] rowArray = new int[rowList.size()];
            for (int i = 0; i < rowArray.length; i++) {
                rowArray[i] = rowList.get(i);
            }
            this.rowEdges.put(row, rowArray);
        }
        this.columns = new int[edges.size()];
        this.columnWidths = new int[edges.size()];
        int i = 0;
        int previous = 0;
        for (int edge : edges) {
            this.columns[i] = edge;
            this.columnWidths[i] = edge - previous;
            previous = edge;
            i++;
        }
    }

    private int cellWidth(CellRef cell) {
        Object width = ((AttributeContainer) cell.propertyStore).getOrDefault(3020);
        if (width instanceof CssWidth && ((CssWidth) width).isPixels() && ((CssWidth) width).amount > 0) {
            return ((CssWidth) width).amount;
        }
        this.recalculate = true;
        return DEFAULT_WIDTH;
    }

    /** Starts walking the cells of the given row with nextCellSpan. */
    public final void moveToRow(RowNode row) {
        this.currentEdges = this.rowEdges.get(row);
        this.cellIndex = 0;
        this.rowOffset = this.currentEdges == null ? 0 : gridIndex(this.currentEdges[0]);
    }

    /** The number of grid columns that the next cell of the current row spans. */
    public final int nextCellSpan() {
        if (this.currentEdges == null || this.cellIndex + 1 >= this.currentEdges.length) {
            return 1;
        }
        int start = gridIndex(this.currentEdges[this.cellIndex]);
        int end = gridIndex(this.currentEdges[this.cellIndex + 1]);
        this.cellIndex++;
        return Math.max(1, end - start);
    }

    /** How many grid columns lie left of the given edge. */
    private int gridIndex(int edge) {
        int index = 0;
        while (index < this.columns.length && this.columns[index] <= edge) {
            index++;
        }
        return index;
    }
}
