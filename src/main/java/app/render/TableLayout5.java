/*
 * Turns a table whose rows have different cell positions into a uniform grid. The constructor
 * gathers every cell boundary x-position from all rows into columnMap. It then gives each row one
 * CellState per grid column, filling gaps with placeholder cells, and splits cells that cover
 * several grid columns into continuation cells. Span counts are computed from the merge flags, and
 * borders are resolved for placeholders when rows do not cover the full grid. Afterwards,
 * rowCursor and cellCursor step through the unmerged cells, row by row.
 */
package app.render;

import app.core.DrColor;
import app.core.EncodingTable;
import doc.util.Strings;

public class TableLayout5 {
    /**
     * One RowState per element of table.getColumns(), each holding columnCount() cells.
     */
    public java.util.ArrayList<RowState> rows;
    /**
     * Keys are boundary x-positions. indexOfKey turns a boundary into a grid column index, and
     * keyAt turns an index back into a boundary.
     */
    public EncodingTable columnMap = new EncodingTable();
    public Table table;
    /**
     * Set when some row starts after the first boundary or ends before the last one.
     */
    public boolean hasSpans;
    public BorderFormat edgeStyle;
    public boolean hasLeftEdge;
    public boolean hasRightEdge;
    public boolean hasInnerEdge;
    public boolean hasOuterEdge;
    public boolean hasTopEdge;
    public boolean hasBottomEdge;
    /**
     * Chooses lookupProperty over the cell's own properties in copyLocalStyle; the constructor
     * sets it to true.
     */
    public boolean useLocalValues;
    public boolean useDirectValues;
    /**
     * Set when some row has no cell covering more than one grid column.
     */
    public boolean hasEmptyRow;
    public boolean hasStyles;
    /**
     * Index into rows for the cursor methods; nextRow advances it.
     */
    public int rowCursor;
    /**
     * Grid column of the current cell; advanceCell moves it past merged cells.
     */
    public int cellCursor;
    public boolean hasMerges;
    // HTML output: a thead was written; the zero-height grid row was written; write it again anyway.
    public boolean headerWritten;
    public boolean gridWritten;
    public boolean gridForced;

    /**
     * A row's left x is its parent's left offset plus the row indent.
     */
    public static int cellStart(RowNode row) {
        ChartSeriesProperties cp = row.state;
        int tableStart = row.getParentSprite().getLeftOffset();
        return tableStart + cp.getIndent();
    }

    /**
     * n boundaries bound n - 1 columns, so boundaries 0, 100 and 250 give 2 columns.
     */
    public final int columnCount() {
        return this.columnMap.count - 1;
    }

    /**
     * Copies the attribute only when a value is found; useDirectValues picks resolved lookup or
     * own properties.
     */
    public final void copyDirectStyle(DocumentSettings style, CellRef cell, int attr) {
        Object value;
        if (this.useDirectValues) {
            value = cell.lookupProperty(attr);
        } else {
            value = cell.propertyStore.getOwn(attr);
        }
        if (value != null) {
            style.setOwn(attr, value);
        }
    }

    /**
     * Same as copyDirectStyle, but driven by useLocalValues.
     */
    public final void copyLocalStyle(DocumentSettings style, CellRef cell, int attr) {
        Object value;
        if (this.useLocalValues) {
            value = cell.lookupProperty(attr);
        } else {
            value = cell.propertyStore.getOwn(attr);
        }
        if (value != null) {
            style.setOwn(attr, value);
        }
    }

    /**
     * Returns false for real cells, which stops the scanning loops in the constructor, so only
     * runs of placeholders at the start and end of a row get borders.
     */
    public final boolean resolveBorders(CellState cell, int row, int col) {
        // only placeholder cells get their borders resolved
        boolean exists = cell.ownsStyle;
        if (!exists) {
            return false;
        }
        DocumentSettings style = cell.style;

        // inner cell borders
        boolean top = (row == 0);
        boolean bottom = (row == this.rows.size() - 1);

        // A placeholder takes attribute 3130 of the cell in the row above as its own 3110, and
        // 3110 of the cell below as its own 3130. The first and last rows skip the missing
        // neighbour.
        boolean topAdded = top ? false : copyAttribute(style, 3110, this.rows.get(row - 1).cells[col].style, 3130);
        boolean bottomAdded = bottom ? false : copyAttribute(style, 3130, this.rows.get(row + 1).cells[col].style, 3110);

        if (this.edgeStyle != null) {
            // outer table borders
            if (top && this.hasTopEdge || !top && this.hasInnerEdge && !topAdded) {
                style.setOwn(3110, this.edgeStyle);
            }

            if (bottom && this.hasBottomEdge || !bottom && this.hasInnerEdge && !bottomAdded) {
                style.setOwn(3130, this.edgeStyle);
            }

            boolean left = (col == 0);
            boolean right = (col == this.columnCount() - 1);

            // Left and right neighbours work like the rows above and below, using attributes 3140
            // and 3120. For interior columns the edge style is governed by hasOuterEdge.
            boolean leftAdded = left ? false : copyAttribute(style, 3120, this.rows.get(row).cells[col - 1].style, 3140);
            boolean rightAdded = right ? false : copyAttribute(style, 3140, this.rows.get(row).cells[col + 1].style, 3120);

            if (left && this.hasLeftEdge || !left && this.hasOuterEdge && !leftAdded) {
                style.setOwn(3120, this.edgeStyle);
            }

            if (right && this.hasRightEdge || !right && this.hasOuterEdge && !rightAdded) {
                style.setOwn(3140, this.edgeStyle);
            }
        }

        return true;
    }

    /**
     * Uses getOrDefault, so a default value on the source also counts. Returns whether anything
     * was copied.
     */
    public static boolean copyAttribute(DocumentSettings target, int targetAttr, DocumentSettings source, int sourceAttr) {
        boolean found;
        Object value = source.getOrDefault(sourceAttr);
        found = (value != null);
        if (found) {
            target.setOwn(targetAttr, value);
        }
        return found;
    }

    /**
     * Adds the widths of the cells before the given column to the row start. With start 100 and
     * widths 50 and 70, column 2 lies at 220.
     */
    public static int cellOffset(RowNode row, int column) {
        int start = cellStart(row);
        RtfItemList iter = row.getActions();

        for (int i = 0; i < column; i++) {
            start += iter.item(i).propertyStore.getWidth();
        }

        return start;
    }

    public TableLayout5(Table table, boolean direct) {
        this.rows = new java.util.ArrayList<>();

        this.table = table;
        this.useLocalValues = true;
        this.hasStyles = false;
        this.useDirectValues = direct;

        // collect the column boundaries of all rows
        for (RowNode row = table.getFirstRowNode(); row != null; row = (RowNode) row.getPreviousSibling()) {
            // Each row adds its start and the running end of each cell. Rows at 0 with widths 100
            // and 100, and at 0 with widths 150 and 50, yield boundaries 0, 100, 150 and 200,
            // which is three columns.
            int currentX = cellStart(row);
            this.columnMap.put(currentX, null);

            NodeIterable iter = row.getActions();
            NodeIterator iterator = new NodeIterator(iter);

            while (iterator.hasNext()) {
                CellRef cell = (CellRef) iterator.next();
                DocumentSettings style = cell.propertyStore;
                currentX += style.getWidth();
                this.columnMap.put(currentX, null);
            }
        }

        ElementList tableRows = this.table.getColumns();
        int rowCount = tableRows.getCount();

        hasEmptyRow = false;

        for (int i = 0; i < rowCount; i++) {
            RowState rowstate = new RowState(columnCount(), tableRows.getElementAt(i));

            Strings.add(this.rows, rowstate);

            int cellX = cellStart(rowstate.row);
            int startIndex = this.columnMap.indexOfKey(cellX);

            // Grid columns left of the row's start get placeholder cells that own a fresh style.
            for (int j = 0; j < startIndex; j++) {
                rowstate.cells[j] = new CellState(true, new DocumentSettings(), null);
            }

            int rowWidth = cellOffset(rowstate.row, rowstate.row.getActions().getCount());
            int endIndex = this.columnMap.indexOfKey(rowWidth);

            // Grid columns after the row's end get placeholders as well.
            for (int j = endIndex; j < columnCount(); j++) {
                rowstate.cells[j] = new CellState(true, new DocumentSettings(), null);
            }

            if (startIndex > 0 || endIndex < columnCount()) {
                hasSpans = true;
            }

            RtfItemList cells = rowstate.row.getActions();
            int cellCount = cells.getCount();
            boolean hasWideCell = false;
            int col = 0;

            while (col < cellCount) {
                CellRef unmerged = cells.item(col);
                DocumentSettings unmergedStyle = unmerged.propertyStore;
                int unmergedSpan = unmergedStyle.getWidth();

                // Merged zero-width cells are skipped, but col still advances past them.
                if (!unmergedStyle.isMerged() || unmergedSpan != 0) {
                    CellState cellState = new CellState(false, (DocumentSettings) unmergedStyle.cloneAttributes(), unmerged);
                    int absCol = cellOffset(rowstate.row, col);
                    int startCol = this.columnMap.indexOfKey(absCol);
                    // With boundaries 0, 100, 150 and 200, a cell at 0 with width 150 gives
                    // startCol 0 and endCol 2, so it covers two grid columns.
                    int endCol = this.columnMap.indexOfKey(absCol + unmergedSpan);

                    rowstate.cells[startCol] = cellState;

                    // vertical and horizontal spans
                    CellRef masterCell = unmerged;

                    // A cell marked 1 looks ahead over the consecutive following cells marked 2.
                    // The last of them becomes masterCell and supplies attribute 3140.
                    switch (unmergedStyle.getHorizontalMerge()) {
                        case 0:
                            break;
                        case 1:
                            for (int k = col + 1; k < cellCount; k++) {
                                CellRef checkCell = cells.item(k);
                                if (checkCell.propertyStore.getHorizontalMerge() != 2) {
                                    break;
                                }
                                masterCell = checkCell;
                            }
                            break;
                        case 2:
                            break;
                    }

                    CellRef verticalMaster = unmerged;

                    switch (unmergedStyle.getVerticalMerge()) {
                        case 0:
                            break;
                        case 1:
                            // For a cell marked 1, the rows below are searched for the cell
                            // starting at the same x. The search continues while that cell is
                            // marked 2, and the last match supplies attribute 3130.
                            for (int k = i + 1; k < rowCount; k++) {
                                RowNode subNode = tableRows.getElementAt(k);
                                int subStart = cellStart(subNode);
                                CellRef found = null;

                                if (subStart <= absCol) {
                                    NodeIterable iter = subNode.getActions();
                                    NodeIterator iterator = new NodeIterator(iter);

                                    while (iterator.hasNext()) {
                                        CellRef iterCell = (CellRef) iterator.next();

                                        // The match test runs before the width is added, so only a
                                        // cell starting exactly at absCol counts. Without such a
                                        // cell, found stays null and the search stops.
                                        if (subStart == absCol) {
                                            found = iterCell;
                                            break;
                                        }

                                        subStart += iterCell.propertyStore.getWidth();
                                    }
                                }

                                if (found != null && found.propertyStore.getVerticalMerge() == 2) {
                                    verticalMaster = found;
                                } else {
                                    break;
                                }
                            }
                            break;
                        case 2:
                            break;
                    }

                    // copy style attributes
                    DocumentSettings style = cellState.style;

                    copyLocalStyle(style, unmerged, 3110);
                    copyLocalStyle(style, unmerged, 3120);
                    copyLocalStyle(style, verticalMaster, 3130);
                    copyLocalStyle(style, masterCell, 3140);
                    copyLocalStyle(style, unmerged, 3150);
                    copyLocalStyle(style, unmerged, 3160);
                    copyDirectStyle(style, unmerged, 3070);
                    copyDirectStyle(style, unmerged, 3090);
                    copyDirectStyle(style, unmerged, 3080);
                    copyDirectStyle(style, unmerged, 3100);

                    // Grid columns after the first one covered by a wide cell get a cloned style
                    // marked 2, carrying the border attributes, so the span pass counts them.
                    // startCol 0 with endCol 2 fills column 1 this way.
                    for (int k = startCol + 1; k < endCol; k++) {
                        CellState[] cells1 = rowstate.cells;
                        CellState newState = new CellState(false, (DocumentSettings) style.cloneAttributes(), unmerged);

                        DocumentSettings newStyle = newState.style;

                        newStyle.setHorizontalMerge(2);

                        newStyle.setOwn(3110, style.getFooterFooter());
                        newStyle.setOwn(3120, style.getMargin());
                        newStyle.setOwn(3130, style.getHeaderFooter());
                        newStyle.setOwn(3140, style.getBorder());
                        newStyle.setOwn(3150, (BorderFormat) style.getOrDefault(3150));
                        newStyle.setOwn(3160, (BorderFormat) style.getOrDefault(3160));

                        cells1[k] = newState;
                    }

                    if ((endCol - startCol) > 1) {
                        hasWideCell = true;
                    }
                }

                col++;
            }

            if (!hasWideCell) {
                this.hasEmptyRow = true;
            }
        }

        // resolve horizontal merges
        for (int i = 0; i < this.rows.size(); i++) {
            // Scans each row from right to left. Every cell marked 2 increments the count, and the
            // next cell marked 0 or 1 takes spanWidth(j, count) as its width and count as its
            // verticalSpan. For flags [1, 2, 2], column 0 gets span 3 and width keyAt(3) -
            // keyAt(0). Any other flag value throws.
            int columnSpan = 1;
            for (int j = this.columnCount() - 1; j >= 0; j--) {
                CellState cell = this.rows.get(i).cells[j];

                switch (cell.style.getHorizontalMerge()) {
                    case 0:
                    case 1:
                        cell.style.setWidth(spanWidth(j, columnSpan));
                        cell.verticalSpan = columnSpan;
                        columnSpan = 1;
                        break;
                    case 2:
                        columnSpan++;
                        break;
                    default:
                        throw new IllegalStateException("Unknown CellMerge type.");
                }
            }
        }

        // resolve vertical merges
        for (int i = 0; i < this.columnCount(); i++) {
            // The same scan runs bottom to top over each column, storing the row count in
            // horizontalSpan.
            int rowSpan = 1;
            for (int j = this.rows.size() - 1; j >= 0; j--) {
                CellState cell = this.rows.get(j).cells[i];

                switch (cell.style.getVerticalMerge()) {
                    case 0:
                    case 1:
                        cell.horizontalSpan = rowSpan;
                        rowSpan = 1;
                        break;
                    case 2:
                        rowSpan++;
                        break;
                    default:
                        throw new IllegalStateException("Unknown CellMerge type.");
                }
            }
        }

        // Borders are resolved only when at least one row leaves grid columns uncovered.
        if (this.hasSpans) {
            if (this.hasStyles) {
                AttributeContainer firstRowStyle = this.table.getFirstRowNode().state;
                this.hasLeftEdge = firstRowStyle.hasAttribute(4060);
                this.hasRightEdge = firstRowStyle.hasAttribute(4080);
                this.hasTopEdge = firstRowStyle.hasAttribute(4050);
                this.hasBottomEdge = firstRowStyle.hasAttribute(4070);
                this.hasInnerEdge = firstRowStyle.hasAttribute(4090);
                this.hasOuterEdge = firstRowStyle.hasAttribute(4100);

                boolean hasAttributes = this.hasLeftEdge || this.hasRightEdge || this.hasTopEdge || this.hasBottomEdge || this.hasInnerEdge || this.hasOuterEdge;

                // When any first-row edge attribute exists, placeholders receive this transparent
                // border.
                this.edgeStyle = !hasAttributes ? null : new BorderFormat(0, 0,
                        DrColor.transparent);
            }

            for (int i = 0; i < this.rows.size(); i++) {
                RowState row = this.rows.get(i);

                // set inner left & right borders
                for (int j = 0; resolveBorders(row.cells[j], i, j); j++) {
                    // continue scanning
                }

                for (int j = this.columnCount() - 1; resolveBorders(row.cells[j], i, j); j--) {
                    // continue scanning
                }
            }
        }
    }

    /**
     * Distance between boundary start and boundary start + length. With boundaries 0, 100 and 150,
     * spanWidth(0, 2) is 150.
     */
    public final int spanWidth(int start, int length) {
        return this.columnMap.keyAt(start + length) - this.columnMap.keyAt(start);
    }

    /**
     * Returns null when the row cursor is past the last row or the cell cursor is past the last
     * column.
     */
    public final CellState currentCell() {
        CellState cell = null;

        // get cell
        RowState row = currentRow();

        if (row != null) {
            if (this.cellCursor < this.columnCount()) {
                cell = row.cells[this.cellCursor];
            }
        }

        return cell;
    }

    /**
     * Starting at -1 makes the first advance land on the first unmerged cell.
     */
    public final void resetCursor() {
        this.cellCursor = -1;
        advanceCell();
    }

    /**
     * Steps at least once, then skips cells whose style is merged, stopping at the end of the row.
     * From 0 over [plain, merged, plain], it ends at 2.
     */
    public final void advanceCell() {
        do {
            this.cellCursor++;
        } while (currentCell() != null && currentCell().style.isMerged());
    }

    public final RowState currentRow() {
        RowState row = null;

        if (this.rowCursor < this.rows.size()) {
            row = this.rows.get(this.rowCursor);
        }

        return row;
    }

    /**
     * Only rowCursor moves; cellCursor keeps its value until resetCursor runs.
     */
    public final void nextRow() {
        this.rowCursor++;
    }

    // The cursor under the names the tagged-page visitor uses: a row begins at its first visible
    // cell, advance moves to the next one, endRow moves to the next row.
    public final void beginRow() { resetCursor(); }

    public final CellState currentSlot() { return currentCell(); }

    public final void advance() { advanceCell(); }

    public final void endRow() { nextRow(); }
}
