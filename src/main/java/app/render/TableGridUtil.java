package app.render;

import doc.util.Strings;
import app.core.ArrayUtils;
import app.core.AttributeSet2;
import app.core.CalendarSource;
import app.core.IntList;
import java.util.ArrayList;

/**
 * Reads, writes and normalizes the column grid of a table.
 */
public final class TableGridUtil {

    /**
     * Positions in this set are the case labels in readTableGrid: 0 is gridCol, 1 is
     * tblGridChange, 2 is tblGrid.
     */
    public static final AttributeSet2 gridNames = new AttributeSet2("gridCol", "tblGridChange", "tblGrid");


    /** Normalize the grid of a table by assigning proper grid offsets to the cells */
    public static void syncTableGrid(Table tbl) {

        // The grids are rebuilt unless both hold: isFinalRow is true for the series layout and the
        // table already has its own grid under 5103.
        if (!TableColumns.isFinalRow(tbl.getOrCreateProperties().getSeriesLayout()) || tbl.getOrCreateProperties().getOwn(5103) == null) {

            // Both offset tables are built from the same table, with the flag false and true.
            // Their widths are compared below to decide whether a second grid is kept.
            CharOffsetTable hpActual = new CharOffsetTable(tbl, false);
            CharOffsetTable hpRev = new CharOffsetTable(tbl, true);

            // plain table grid
            tbl.getOrCreateProperties().setOwn(5103, new IntList(hpActual.widths));

            // assign grid offsets to rows of the plain table
            NodeIterator rowIt = new NodeIterator<>(tbl.getColumns());
            // Per row the order is assignRun, then the row parameters, then one nextOffset per
            // cell in cell order.
            while (rowIt.hasNext()) {
                RowNode row = (RowNode) rowIt.next();
                hpActual.assignRun(row);
                copyGridParams(row.state, hpActual);
                NodeIterator cellIt = new NodeIterator<>(row.getActions());
                while (cellIt.hasNext()) {
                    ((CellRef) cellIt.next()).propertyStore.setOwn(3900, hpActual.nextOffset());
                }
            }

            // When both width arrays match, the revision entry under 10010 is dropped and only the
            // plain grid remains.
            if (ArrayUtils.intArraysEqual(hpActual.widths, hpRev.widths)) {
                // no difference
                tbl.getOrCreateProperties().remove(10010);
            } else {

                // An empty entry with an empty author and no date is created only when none
                // exists, so an existing entry is kept.
                if (tbl.getOrCreateProperties().getLayerLink() == null) {
                    tbl.getOrCreateProperties().setOwn(10010,
                            new RevisionEntry(new ChartSeriesProperties(), "", CalendarSource.NONE));
                }
                // The second grid goes to the root of the table properties, not to the properties
                // that hold the plain grid.
                tbl.getOrCreateProperties().resolveRoot().setOwn(5103, new IntList(hpRev.widths));

                // assign grid offsets to rows of the revision table
                NodeIterator revRowIt = new NodeIterator<>(tbl.getColumns());
                while (revRowIt.hasNext()) {
                    RowNode row = (RowNode) revRowIt.next();
                    // Row parameters and cell offsets for this pass go to the root properties,
                    // leaving the plain values from the first pass in place.
                    ChartSeriesProperties props = row.state.resolveRoot();
                    hpRev.assignRun(row);
                    copyGridParams(props, hpRev);
                    NodeIterator cellIt = new NodeIterator<>(row.getActions());
                    while (cellIt.hasNext()) {
                        ((CellRef) cellIt.next()).propertyStore.getRootDocument().setOwn(3900, hpRev.nextOffset());
                    }
                } // for row
            }
        }
    }

    /** Store a copy of the table grid of the property list under property 5107. */
    public static void applyPendingGridChange(ChartSeriesProperties props) {

        // Without a grid under 5103, nothing is stored under 5107.
        IntList updgrid = (IntList) props.resolveOrDefault(5103, 0);
        if (updgrid == null) {
            return;
        }

        // This is a separate list, so later changes to the grid under 5103 do not alter the stored
        // copy.
        IntList oldgrid = new IntList(updgrid.size());
        // append all values of updgrid at the end of oldgrid
        int index = oldgrid.count;
        Strings.requireNotNull(updgrid, "list");
        int[] source = updgrid.values;
        int added = updgrid.count;
        // The insert position must lie between 0 and the current count.
        Strings.checkPositionIndex(index, oldgrid.count, "index");
        // An empty grid adds nothing, but the empty copy is still stored under 5107.
        if (added != 0) {
            oldgrid.ensureCapacity(oldgrid.count + added);
            int end = oldgrid.count;
            if (index < end) {
                int[] target = oldgrid.values;
                // This shifts the existing tail right by the number of added values to open a gap
                // at index.
                System.arraycopy(target, index, target, index + added, end - index);
            }
            int[] target = oldgrid.values;
            // This covers a source that shares the target's array. The values are copied in two
            // pieces from the already shifted array.
            if (target == source) {
                System.arraycopy(target, 0, target, index, index);
                int[] moved = oldgrid.values;
                System.arraycopy(moved, index + added, moved, index * 2, oldgrid.count - index);
            } else {
                System.arraycopy(source, 0, target, index, added);
            }
            // The count grows only after all copies are done. For example, grid [2000, 3000]
            // yields a copy [2000, 3000].
            oldgrid.count += added;
        }
        props.setOwn(5107, oldgrid);
    }

    /** Widen the table grid if the row needs more columns and set the cell widths of the row from the grid. */
    public static void updateColumnWidths(RowNode row, int type) {

        Table tbl = row.getParentSprite();

        // type selects which layer is read and written. ensureGridState passes 0 only for tables
        // with an override, and always passes 1.
        IntList grid = (IntList) tbl.getOrCreateProperties().resolveOrDefault(5103, type);

        // Only a root row may widen the shared grid.
        if (row.isRootSprite()) {

            // Expand grid if more columns must fit into it than it provides.
            int firstCol = (Integer) row.state.resolveOrDefault(5104, type);
            // The needed column count is the row's 5104 plus its 5105 plus the spans of all its
            // cells. For example, 1 + 0 + spans 2 and 1 gives 4.
            int ngrid = (Integer) row.state.resolveOrDefault(5105, type) + firstCol;
            NodeIterator cellIt = new NodeIterator<>(row.getActions());
            while (cellIt.hasNext()) {
                ngrid += (Integer) ((CellRef) cellIt.next()).propertyStore.resolveOrDefault(3900, type);
            }

            if (ngrid > grid.size()) {
                // ave holds the total width, which is spread evenly and the remainder dropped. For
                // example, [3000, 3000, 3000] widened to 4 columns gives four columns of 2250.
                if (row.state.isAutoScale()) {
                    int ave = 0;
                    for (int i = 0; i < grid.size(); ++i) {
                        ave += grid.get(i);
                    }
                    grid.clear();
                    for (int i = 0; i < ngrid; ++i) {
                        grid.add(ave / ngrid);
                    }
                } else {
                    while (ngrid > grid.size()) {
                        // Otherwise the existing widths stay, and each new column gets 18 * 20 =
                        // 360.
                        grid.add(18 * 20);
                    }
                }
            }
        }

        // Add width portions of the grid columns to the left of the row
        int gridColumn = (Integer) row.state.resolveOrDefault(5104, type);
        // This sums the widths of the columns left of the row and skips indexes beyond the grid.
        // For example, grid [1000, 2000, 3000] with 5104 = 2 gives 3000.
        int c1twips = (Integer) row.state.resolveOrDefault(5104, type);
        int cwtwips = 0;
        for (int i = 0; i < c1twips; ++i) {
            if (grid.size() > i) {
                cwtwips += grid.get(i);
            }
        }
        // For type 1, a row with an override keeps this value in its revision properties instead
        // of its own.
        if (type == 1 && row.state.hasContent()) {
            row.state.getLayerLink().revisionProperties.setOwn(4250, cwtwips);
        } else {
            row.state.setOwn(4250, cwtwips);
        }
        // set the width of each cell from the grid columns it spans
        if (grid.size() > 0) {
            NodeIterator cellIt = new NodeIterator<>(row.getActions());
            while (cellIt.hasNext()) {
                DocumentSettings csrc = ((CellRef) cellIt.next()).propertyStore;
                // gridColumn carries over, so each cell starts where the previous one ended, and the end
                // is clamped to the grid size. For example, from gridColumn = 1 over [1000, 2000, 3000], a
                // span of 2 gives 5000.
                int spanEnd = Math.min((Integer) csrc.resolveOrDefault(3900, type) + gridColumn, grid.size());
                int cw = 0;
                while (gridColumn < spanEnd) { // multiple columns to the right
                    cw += grid.get(gridColumn++);
                }
                boolean bColsExist;
                // Type 1 always writes to the root document. Type 0 writes only to cells that have
                // an override.
                if (type == 1) {
                    csrc = csrc.getRootDocument();
                    bColsExist = true;
                } else {
                    bColsExist = csrc.hasContent();
                }
                if (bColsExist) {
                    csrc.setWidth(cw);
                }
            }
        }
    }

    /** Create the table grid from the first row if it is missing or empty, then update the cell widths of the row. */
    public static void ensureGridState(RowNode row, ArrayList list) {

        Table tbl = row.getParentSprite();
        IntList grid = (IntList) tbl.getOrCreateProperties().resolveOrDefault(5103, 0);
        // A grid counts as missing when it is null, empty, or its widths sum to zero or less.
        boolean bGridExists = grid != null && grid.size() != 0;
        if (bGridExists) {
            int cntGrid = 0;
            for (int i = 0; i < grid.size(); ++i) {
                cntGrid += grid.get(i);
            }
            bGridExists = cntGrid > 0;
        }

        if (!bGridExists) {
            grid = new IntList();
            tbl.getOrCreateProperties().setOwn(5103, grid);
            // The rebuilt grid has one column per cell of the first row, taking each cell's width.
            // Spans are not taken into account.
            NodeIterator cellIt = new NodeIterator<>(tbl.getFirstRowNode().getActions());
            while (cellIt.hasNext()) {
                CellRef cell = (CellRef) cellIt.next();
                cell.propertyStore.ensureSection();
                grid.add(cell.propertyStore.getWidth());
            }
            // Only tables whose grid was rebuilt are added to the list.
            list.add(tbl);
            list.size();
        }

        // Write cellx to properties of the row and its cells
        if (tbl.getOrCreateProperties().hasContent()) {
            // The type 0 pass comes first and only for tables with an override. The type 1 pass
            // always runs.
            updateColumnWidths(row, 0);
        }
        updateColumnWidths(row, 1);
    }

    /** Copy grid parameters of the specified CharOffsetTable to the target properties. */
    public static void copyGridParams(ChartSeriesProperties props, CharOffsetTable offsets) {
        // These are the values updateColumnWidths reads back as 5104 and 5105.
        props.setOwn(5104, offsets.startIndex);
        props.setOwn(5105, offsets.remaining);
        props.setCategoryIndex(offsets.limit);
        props.setLabelCount(offsets.extra);
    }

    /** Read a table grid element, including a grid change holding the previous grid. */
    public static void readTableGrid(ElementReader reader, ChartSeriesProperties props, NamespaceContext2 flags) {

        // Any grid already under 5103 is replaced by a fresh empty one before reading.
        IntList grid = new IntList();
        props.setOwn(5103, grid);

        while (reader.searchElement("tblGrid", 0)) {

            switch (gridNames.indexOf(reader.getName())) {
                case 0: {
                    // This element represents the width of a specific grid column.
                    int val = 0;
                    while (reader.nextAttribute()) {
                        if ("w".equals(reader.getName())) {
                            // A missing w attribute gives a 0 column, and a repeated one keeps the
                            // last value.
                            val = reader.readTwipsValue(flags);
                        }
                    }
                    grid.add(val);
                    break;
                }

                case 1: {
                    while (reader.searchElement("tblGridChange", 0)) {
                        switch (gridNames.indexOf(reader.getName())) {
                            case 2:
                                // This is the grid read so far from the outer element. It moves to
                                // the revision properties, and the recursive call then installs a
                                // new grid under 5103 from the nested element.
                                IntList revgrid = (IntList) props.resolveOrDefault(5103, 0);
                                if (props.getLayerLink() == null) {
                                    props.setOwn(10010,
                                            new RevisionEntry(new ChartSeriesProperties(), "", CalendarSource.NONE));
                                }
                                props.getLayerLink().revisionProperties.setOwn(5103, revgrid);
                                readTableGrid(reader, props, flags); // recursion
                                break;
                            default:
                                reader.skipElement();
                        }
                    }
                    applyPendingGridChange(props); // store a copy of the grid
                    break;
                }
                default:
                    reader.skipElement();
            }
        }

        // store a copy of the grid
        applyPendingGridChange(props);

    } // readTableGrid()

    /** Write the table grid element. */
    public static void writeTableGrid(ElementWriter writer, Table tbl) {

        ChartSeriesProperties props = tbl.getOrCreateProperties();
        // The root must hold its own grid here, since its size is read without a null check.
        IntList grid = (IntList) props.resolveRoot().getOwn(5103);
        IntList revgrid = null;
        if (props.hasContent()) {
            revgrid = (IntList) props.getOwn(5103);
        }

        writer.startElement("w:tblGrid");

        // first write plain table grid
        for (int i = 0; i < grid.size(); ++i) {
            // A column element is closed only when writeAttributesIfAny reports true.
            if (writer.writeAttributesIfAny("w:gridCol", "w:w", grid.get(i))) {
                writer.endElement(false);
            }
        }
        // if present, write revision table grid
        if (revgrid != null) {
            // append tag w:tblGridChange
            writer.startElement("w:tblGridChange");

            // This nested tblGrid is the shape readTableGrid handles as case 2 inside
            // tblGridChange.
            writer.startElement("w:tblGrid");

            for (int i = 0; i < revgrid.size(); ++i) {
                if (writer.writeAttributesIfAny("w:gridCol", "w:w", revgrid.get(i))) {
                    writer.endElement(false);
                }
            }
            writer.endElement(false); // w:tblGrid of w:tblGridChange

            writer.endElement(false); // w:tblGridChange
        }

        writer.endElement(false); // w:tblGrid
    } // writeTableGrid()


}
