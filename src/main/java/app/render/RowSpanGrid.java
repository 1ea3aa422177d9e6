/*
 * Built from a row's property set and its cell list, the grid holds a leading column, a trailing
 * column and one layout per visible cell, summing widths into columnWidth as it goes. Horizontal
 * merges fold continuation cells into the cell that opened them. The finished grid is stored on
 * the row's state under key 5110, where a later grid for the same row reuses its trailing column
 * when the row gives no trailing width. equals compares every part.
 */
package app.render;

import doc.util.Strings;
import java.util.ArrayList;

// Grid of the cells of a table row, with the columns before and after them.
public final class RowSpanGrid {

    public CellLayout leadingColumn;
    public CellLayout trailingColumn;
    public ArrayList columns;

    /**
     * Sum of the leading column's width and the width of every cell, including widths folded into
     * merged cells.
     */
    public int columnWidth;


    public RowSpanGrid(RowNode row, boolean skip) {
        this.columns = new ArrayList();

        if (row == null) throw new NullPointerException("row");
        ChartSeriesProperties data = row.state;

        // With skip set the leading width comes from property 4251 of the row state, otherwise
        // from getCategoryIndex.
        CssWidth totalWidth = CssWidth.ofPixels(skip ? (Integer)data.getOrDefault(4251) : data.getCategoryIndex());
        this.leadingColumn = new CellLayout(data.getLabelRow(), totalWidth);
        this.columnWidth = this.leadingColumn.width;
        int trailingWidth;

        // A trailing width of zero falls back to the trailing column of the grid cached on the
        // row, or to an auto-width column when none is cached.
        if ((trailingWidth = data.getLabelCount()) == 0)
        {
            // reuse the trailing column of the grid cached for this row
            RowSpanGrid parent = (RowSpanGrid)row.state.getOwn(5110);
            this.trailingColumn = parent!=null?parent.trailingColumn:
                    new CellLayout(data.getLabelColumn(), CssWidth.AUTO);
        } else
        {
            CssWidth value3 = CssWidth.ofPixels(trailingWidth);
            this.trailingColumn = new CellLayout(data.getLabelColumn(), value3);
        }

        // The row's cell list; each entry is a CellRef carrying its own property store.
        RtfItemList list = row.getActions();
        // the cell that starts the current horizontal merge
        CellLayout adjacentSegment = null;
        if (list == null) throw null;
        NodeIterator enumerator = new NodeIterator(list);

        while (enumerator.hasNext())
        {
            CellRef cached = (CellRef)enumerator.next();
            DocumentSettings props = cached.propertyStore;
            // A zero-width cell is allowed only as a continuation (merge 2) after a cell that
            // opened a merge; any other zero-width cell aborts the whole grid with
            // FormulaStateException.
            if (props.getWidth() == 0)
            {
                // only a merged continuation cell may have a zero span
                if (props.getHorizontalMerge() != 2 || adjacentSegment == null)
                    throw new FormulaStateException("A cell with grid span zero is found, grid calculation aborted.");
            }

            // Every cell's width counts toward columnWidth, whether or not the cell gets its own
            // layout.
            this.columnWidth += props.getWidth();
            switch (props.getHorizontalMerge())
            {
                // Merge 0 is a standalone cell and also closes any open merge.
                case 0:
                    Strings.addTo(this.columns, new CellLayout(cached));
                    adjacentSegment = null;
                    break;
                // Merge 1 opens a merge that the following continuation cells widen.
                case 1:
                    adjacentSegment = new CellLayout(cached);
                    Strings.addTo(this.columns, adjacentSegment);
                    break;
                case 2:
                    // Each continuation adds its width to the opening cell's layout, so
                    // continuations of width 1 and 3 widen it by 4 and add no column; a
                    // continuation with no open merge gets its own layout like a standalone cell.
                    if (adjacentSegment != null)
                    {
                        // expand the cell that starts the merge
                        CellLayout sizable = adjacentSegment;
                        sizable.setWidth(sizable.width + props.getWidth());
                    } else
                        Strings.addTo(this.columns, new CellLayout(cached));
                    break;
                default:
                    throw new IllegalStateException("Unexpected cell merge type.");
            }
        }

        // Caches this grid on the row, where the next grid built for the row finds its trailing
        // column.
        row.state.setOwn(5110, this);
    }

    @Override
    public final boolean equals(Object value)
    {
        if (Strings.same(null, value))
            return false;
        if (Strings.same(this, value))
            return true;
        if (value.getClass() != RowSpanGrid.class)
            return false;
        RowSpanGrid raw = (RowSpanGrid)value;
        if (!Strings.areEqual(leadingColumn, raw.leadingColumn))
            return false;
        if (!Strings.areEqual(trailingColumn, raw.trailingColumn))
            return false;
        if (this.columnWidth != raw.columnWidth)
            return false;
        if (this.columns.size() != raw.columns.size())
            return false;
        // Cells are compared pairwise in order, after the two columns, the total width and the
        // cell count already match.
        for (int a = 0; a < this.columns.size(); a++)
        {
            if (!Strings.areEqual(this.columns.get(a), raw.columns.get(a)))
                return false;
        }
        return true;
    }

}
