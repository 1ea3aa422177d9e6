/*
 * Computes column widths for a table whose rows hold cells spanning one or more columns, where
 * each column carries a Spacing whose gap, start and end values grow as cells are applied.
 * distribute builds the columns through placeCell, which adds columns with addRows and either
 * writes a one-column cell into its column or uses registerSpan to file a wider cell under the
 * column where it ends. Later passes fold those spans into the columns, raise gaps to fit cell
 * heights, total the widths into sizes, and call finalizeRows twice to drop matching columns and
 * shrink each row's spans. addRows grows table and spanCells together, so their indexes agree
 * until columns are removed.
 */
package app.render;

import app.core.IntList;
import app.core.MathUtil;
import java.util.ArrayList;
import java.util.Iterator;
import doc.util.Strings;

public final class ColumnWidthDistributor {
    /**
     * For each column index, either null or the cells whose span ends at that column, as filed by
     * registerSpan; the third pass reads it with the same index as table.
     */
    public ArrayList spanCells;
    /**
     * Optional known widths per column; widthForSpan uses them for the columns they cover and
     * counts 360 for each column beyond them.
     */
    public IntList widthProvider;
    /**
     * Makes minCellWidth 1 rather than 5. Outside the uncertain region it also stops distribute
     * from adding a filler span for a row whose trailing cell has no fixed width.
     */
    public boolean compact;
    /**
     * When false, the ninth pass adds no extra width and the seventh pass takes its unbounded
     * branches.
     */
    public boolean bounded;
    public TableColumns table;
    /**
     * Set by the eighth pass: end is the sum of column ends, and start is the sum of maxValue over
     * columns that have no end and a positive start.
     */
    public Spacing sizes;

    /**
     * Rewrites the rows in place (leading and trailing cells, cell widths, columnWidth) and
     * returns the columns it built. limit only matters when bounded is set and no column has an
     * end. A percent width on any row's leading or trailing cell throws FormulaStateException.
     */
    public static TableColumns distribute(ArrayList rows, IntList widthProvider, int limit, boolean compact, boolean bounded) {
        ColumnWidthDistributor dist = new ColumnWidthDistributor(widthProvider, compact, bounded);

        // First pass: walk every row and lay its cells across the table grid, recording each
        // spanned cell against the column where that span ends.
        boolean firstRow = true;
        for (Iterator<RowSpanGrid> it = rows.iterator(); it.hasNext(); ) {
            RowSpanGrid row = it.next();
            if (row.leadingColumn.borders.isPercent()) {
                throw new FormulaStateException("Grid before in pct is not supported.");
            }
            int leadingAmount = row.leadingColumn.borders.amount;

            if (row.leadingColumn.width != 0) {
                // With no columns yet, the leading cell goes through placeCell with
                // referenceBorders false, so it is always filed as a span and never written into a
                // column.
                if (dist.table.size() == 0) {
                    dist.placeCell(0, row.leadingColumn, false);
                } else if (dist.table.size() < row.leadingColumn.width) {
                    // The leading span reaches past the columns known so far: clear it, give the
                    // first following cell the known columns and widen the last one by the rest.
                    int leadingWidth = row.leadingColumn.width;
                    row.leadingColumn.setWidth(0);
                    row.leadingColumn.borders = CssWidth.AUTO;

                    if (row.columns.size() > 0) {
                        CellLayout first = (CellLayout) row.columns.get(0);
                        int firstWidth = first.width;
                        first.setWidth(dist.table.size());
                        // Example: with 3 known columns, a leading width of 5 and a first cell of
                        // width 2, spillover is 5 + 2 - 3 = 4, the first cell becomes 3 wide and
                        // the last cell grows by 4. With a single cell it ends at 7, which keeps
                        // the total of 5 + 2.
                        int spillover = leadingWidth + firstWidth - dist.table.size();

                        CellLayout last = (CellLayout) row.columns.get(row.columns.size() - 1);
                        last.setWidth(last.width + spillover);
                    }
                } else {
                    // The leading span fits inside the known columns, so it is filed under column
                    // width - 1, and that column's matchType moves from 2 to 1 if it was 2.
                    dist.registerSpan(0, row.leadingColumn);
                    dist.adjustLastSlot(0, row.leadingColumn.width);
                }
            }
            // Cells start after the leading span, or at column 0 when the leading span was cleared
            // above.
            int cellStart = row.leadingColumn.width;

            // Taken before the loop below can add columns for this row, so it compares columnWidth
            // with the table as earlier rows left it.
            int availWidth = row.columnWidth - dist.table.size();
            for (Iterator<CellLayout> itc = row.columns.iterator(); itc.hasNext(); ) {
                CellLayout cell = itc.next();
                // referenceBorders is true here, so a one-column cell sets its column's gap, start
                // or end directly instead of being filed as a span.
                dist.placeCell(cellStart, cell, true);
                cellStart += cell.width;
            }

            // No filler is added while firstRow holds, that is, until a row with at least one cell
            // has been seen.
            if (!firstRow && availWidth > 1) {
                // The row doesn't reach the last columns: cover them with a filler span unless
                // the width provider covers them and the trailing cell has a width or we are compact.
                boolean uncertainRegion = dist.widthProvider != null && dist.table.size() >= dist.widthProvider.size();
                int startColumn = dist.table.size() - availWidth;
                // Width of the filler span, taken from the width provider where it covers the columns.
                int spanTwips = dist.widthForSpan(startColumn, availWidth);

                // fixedLeft is true when the trailing cell has a positive, non-auto width.
                boolean fixedLeft = !row.trailingColumn.borders.isAutoOrNonPositive();
                if (uncertainRegion || !fixedLeft && !dist.compact) {
                    dist.addRows(startColumn + availWidth - dist.table.size());

                    CssWidth pct = CssWidth.ofPixels(spanTwips);
                    // The filler is a new cell of availWidth columns, filed under its last column
                    // with the pixel width from widthForSpan.
                    dist.registerSpan(startColumn, new CellLayout(availWidth, pct));
                }
            }
            // Once false, firstRow never becomes true again.
            if (!firstRow || row.columns.size() != 0) {
                firstRow = false;
            }
            if (!firstRow) dist.table.size();
        }

        TableColumns result = dist.table;
        int columnCount = result.size();
        result.checkRange(0, columnCount);
        int endTotal = 0;
        for (int p = 0; p < columnCount; ++p) {
            endTotal += result.get(p).node.end;
        }
        // True when the column ends placed so far sum above zero. In that case trailing spans are
        // not filed; the table's kind is set to 3 instead.
        boolean hasPercentColumns = endTotal > 0;

        // Second pass: stretch each row's trailing span up to the last column.
        for (Iterator<RowSpanGrid> it = rows.iterator(); it.hasNext(); ) {
            RowSpanGrid row = it.next();
            if (row.trailingColumn.borders.isPercent()) {
                throw new FormulaStateException("Grid after in pct is not supported.");
            }
            // The trailing width is whatever the table has beyond the row's columns; for example,
            // 6 columns and a columnWidth of 4 give 2. Rows that fill the table get 0 or less and
            // are skipped.
            row.trailingColumn.setWidth(dist.table.size() - row.columnWidth);
            if (row.trailingColumn.width <= 0) continue;
            // A trailing cell with no amount gets the pixel width that widthForSpan gives for
            // those columns.
            if (row.trailingColumn.borders.amount == 0) {
                int width = dist.widthForSpan(row.columnWidth, row.trailingColumn.width);
                row.trailingColumn.borders = CssWidth.ofPixels(width);
            }
            if (hasPercentColumns) {
                dist.table.kind = 3;
            } else {
                dist.registerSpan(row.columnWidth, row.trailingColumn);
            }
        }

        // Third pass: apply spanned-cell constraints to the column where each span ends.
        int[] minWidths = new int[dist.table.size() + 1];
        int[] maxWidths = new int[dist.table.size() + 1];
        for (int i = 0; i < dist.table.size(); ++i) {
            int startMin = minWidths[i];
            int startMax = maxWidths[i];
            Spacing target = dist.table.get(i).node;
            ArrayList<CellLayout> targets = (ArrayList<CellLayout>) dist.spanCells.get(i);
            if (targets != null) {
                for (CellLayout cell : targets) {
                    // Spans are filed under their last column, so the first column of the span is
                    // i - width + 1.
                    int startIdx = i - cell.width + 1;
                    if (cell.borders.isPercent()) {
                        int value = cell.borders.amount;
                        // Sets kind 3 when a percent span meets columns before i that already have
                        // start widths; the pixel branch below does the same when ends exist.
                        if (startMin > 0) {
                            dist.table.kind = 3;
                        }
                        // A percent span only asks column i for the part of its amount that the
                        // span's earlier columns don't already give through their ends.
                        int offset = startMax - maxWidths[startIdx];
                        value -= offset;
                        target.setEnd(Math.max(target.end, value));
                        continue;
                    }
                    int value;
                    if (cell.borders.isPixels()) {
                        value = cell.borders.amount;
                    } else {
                        // Auto spans are resolved to a pixel width from widthForSpan, and the cell
                        // keeps that width for later passes.
                        value = dist.widthForSpan(startIdx, cell.width);
                        cell.borders = CssWidth.ofPixels(value);
                    }
                    if (startMax > 0) {
                        dist.table.kind = 3;
                    }
                    // Example: a span over columns 1 and 2 is filed at i = 2 with value 1000, and
                    // column 1 has start 600. The offset is minWidths[2] - minWidths[1] = 600, so
                    // column 2's start is raised to at least 400.
                    int offset = startMin - minWidths[startIdx];
                    value -= offset;
                    target.setStart(Math.max(target.start, value));
                }
            }
            // The prefix sums take column i's final start and end, after every span ending here
            // has been applied.
            minWidths[i + 1] = startMin + target.start;
            maxWidths[i + 1] = startMax + target.end;
        }

        // Fourth pass: drop the matching columns and shrink the spans over them.
        dist.finalizeRows(rows, false);

        // Fifth pass: every column gets a gap of at least 1.
        for (int i = 0; i < dist.table.size(); ++i) {
            Spacing target = dist.table.get(i).node;
            target.setGap(Math.max(target.gap, 1));
        }

        // Sixth pass: single-column cells raise their column's gap to their height.
        for (Iterator<RowSpanGrid> it = rows.iterator(); it.hasNext(); ) {
            RowSpanGrid row = it.next();
            int layoutEdge = row.leadingColumn.width;
            for (Iterator<CellLayout> itc = row.columns.iterator(); itc.hasNext(); ) {
                CellLayout cell = itc.next();
                if (cell.width == 1) {
                    CellMatcher entry = dist.table.get(layoutEdge);
                    if (entry.node.gap < cell.height) {
                        entry.node.setGap(cell.height);
                    }
                    // Also sets the column's matchType to 0, as placeCell does for one-column
                    // cells.
                    entry.matchType = 0;
                }
                layoutEdge += cell.width;
            }
        }

        // Seventh pass: widen the columns under each multi-column cell so the cell fits.
        for (Iterator<RowSpanGrid> it = rows.iterator(); it.hasNext(); ) {
            RowSpanGrid row = it.next();
            int layoutEdge = row.leadingColumn.width;
            for (Iterator<CellLayout> itc = row.columns.iterator(); itc.hasNext(); ) {
                CellLayout cell = itc.next();
                if (cell.width > 1) {
                    // minWidth is 1 when compact and 5 otherwise; each column counts at least that
                    // much toward totalMin.
                    int minWidth = dist.minCellWidth();
                    int start = 0;
                    int end = 0;
                    int total = 0;
                    int totalMin = 0;
                    display:
                    {
                        int totalFlexibleStart = 0;
                        int maxNullEnd = 0;
                        // Over the columns under the cell: totalMin sums the gaps raised to
                        // minWidth, and start sums the larger of that value and each column's
                        // start. total sums each gap averaged with start where start is larger,
                        // totalFlexibleStart sums maxValue, and end sums the ends. maxNullEnd
                        // keeps the largest gap among columns with neither an end nor a start.
                        for (int g = 0; g < cell.width; ++g) {
                            final CellMatcher entry = dist.table.get(layoutEdge + g);
                            int gap1 = Math.max(entry.node.gap, minWidth);
                            totalMin += gap1;

                            start += Math.max(gap1, entry.node.start);

                            if (gap1 < entry.node.start) {
                                // Example: a gap of 100 and a start of 300 give (100 + 300) / 2 =
                                // 200 toward total.
                                gap1 = MathUtil.divide(gap1 + entry.node.start, 2);
                            }
                            total += gap1;
                            totalFlexibleStart += entry.node.maxValue();

                            if (entry.node.hasEnd()) {
                                end += entry.node.end;
                            } else if (entry.node.start == 0) {
                                maxNullEnd = Math.max(maxNullEnd, entry.node.gap);
                            }
                        }

                        // Cells no taller than the summed minimum gaps need no widening, and the
                        // labeled break leaves the block.
                        if (cell.height <= totalMin) break display;

                        // end is capped at 5000 before it is used as a divisor below.
                        if (end > 5000) {
                            end = 5000;
                        }
                        // Chosen when the summed end is 0 and some column without a start has a
                        // positive gap of at most 2.
                        boolean zeroStartSpan = maxNullEnd > 0 && maxNullEnd <= 2 && end == 0;

                        if (cell.height <= start) {
                            // The cell fits within the columns' start widths: spread the missing part over them.
                            TableLayout.distributeWidth(dist.table, layoutEdge, cell.width, start - totalMin, totalMin, cell.height, true, true);
                        } else if (zeroStartSpan) {
                            // Each column's gap is raised to its share of the cell height by
                            // maxValue. For example, a height of 900 and maxValues of 100 and 200
                            // give gaps of at least 300 and 600. When totalFlexibleStart is 0,
                            // nothing changes.
                            if (totalFlexibleStart > 0) {
                                for (int i = 0; i < cell.width; ++i) {
                                    Spacing target = dist.table.get(layoutEdge + i).node;
                                    int width = MathUtil.divide(target.maxValue() * cell.height, totalFlexibleStart);
                                    target.setGap(Math.max(target.gap, width));
                                }
                            }
                        } else {
                            // ww is the running total of ends consumed by percent cells.
                            int ww = 0;
                            for (int i = 0; i < cell.width; ++i) {
                                Spacing col = dist.table.get(layoutEdge + i).node;
                                if (cell.borders.isPercent()) {
                                    int share = col.end;
                                    int next = ww + share;
                                    // Once the running total reaches 5000 it stays there. When the
                                    // table is not bounded, the column's share is cut to whatever
                                    // was left below 5000.
                                    if (next >= 5000) {
                                        if (!dist.bounded) {
                                            share = 5000 - ww;
                                        }
                                        next = 5000;
                                    }
                                    int val = MathUtil.divide(cell.height * share, end);
                                    col.setGap(Math.max(col.gap, val));
                                    ww = next;
                                } else if (dist.bounded) {
                                    int wgap = Math.max(col.gap, dist.minCellWidth());
                                    int wstart = Math.max(wgap, col.start);
                                    // start is at least totalMin, and every column adds at least
                                    // minWidth to it, so the divisor is never 0.
                                    int val = MathUtil.divide(wgap * (start - wstart) + cell.height * wstart - (totalMin - wgap) * wstart, start);
                                    col.setGap(Math.max(col.gap, val));
                                } else {
                                    dist.table.kind = 3;
                                    int wgap = Math.max(col.gap, dist.minCellWidth());
                                    if (wgap < col.start) {
                                        wgap = MathUtil.divide(wgap + col.start, 2);
                                    }
                                    // Example: a height of 1000, a total of 400 and a column
                                    // weight of 100 give a gap of at least 250. total is positive
                                    // for the same reason start is.
                                    int val = MathUtil.divide(cell.height * wgap, total);
                                    col.setGap(Math.max(col.gap, val));
                                }
                            }
                        }
                    }
                }
                layoutEdge += cell.width;
            }
        }

        // Eighth pass: sum up the start and end widths of the columns.
        Spacing totalMin = new Spacing();
        for (int i = 0; i < dist.table.size(); ++i) {
            Spacing s = dist.table.get(i).node;
            // Columns with an end count only toward the end total. Columns with neither an end nor
            // a positive start add nothing.
            if (s.hasEnd()) {
                totalMin.setEnd(totalMin.end + s.end);
            } else if (s.start > 0) {
                totalMin.setStart(totalMin.start + s.maxValue());
            }
        }
        dist.sizes = totalMin;

        // Ninth pass: extend to the full available width if needed.
        int extraWidth;
        // extraWidth is 0 when the table is not bounded. It is 5000 minus the end total when any
        // column has an end, and otherwise limit minus the start total.
        if (!dist.bounded) {
            extraWidth = 0;
        } else if (dist.sizes.hasEnd()) {
            extraWidth = 5000 - dist.sizes.end;
        } else {
            extraWidth = limit - dist.sizes.start;
        }
        if (extraWidth > 0) {
            int total = 0;
            for (int i = 0; i < dist.table.size(); ++i) {
                CellMatcher column = dist.table.get(i);
                // total sums the gaps of columns with no start or end width, which are the only
                // columns that receive extra width.
                if (!column.node.hasAny()) total += column.node.gap;
            }
            if (total != 0) {
                // Nothing is spread when both totals are positive.
                if (!(dist.sizes.end > 0 && dist.sizes.start > 0)) {
                    // Spread the extra width over the columns that have neither a start nor an end width.
                    for (int i = 0; i < dist.table.size(); ++i) {
                        CellMatcher column = dist.table.get(i);
                        if (!column.node.hasAny()) {
                            // Example: extra width of 600 over gaps of 100 and 200 (total 300)
                            // gives 200 and 400. These are stored as ends if the table has an end
                            // total, and as starts otherwise.
                            int val = MathUtil.divide(column.node.gap * extraWidth, total);
                            if (dist.sizes.hasEnd()) {
                                column.node.setEnd(val);
                            } else {
                                column.node.setStart(val);
                            }
                        }
                    }
                }
            }
        }

        // Tenth pass: drop the matching columns and shrink the spans over them again.
        dist.finalizeRows(rows, true);

        // Last pass: after columns were removed, each row's trailing cell spans the columns beyond
        // columnWidth and gets its pixel width from sumWidths. Rows that fill the table get width
        // 0 and 0 pixels.
        for (Iterator<RowSpanGrid> it = rows.iterator(); it.hasNext(); ) {
            RowSpanGrid row = it.next();

            int twips = dist.table.size() - row.columnWidth;
            int width = 0;
            if (twips > 0) {
                width = dist.table.sumWidths(row.columnWidth, twips);
            }

            row.trailingColumn.setWidth(Math.max(0, twips));
            row.trailingColumn.borders = CssWidth.ofPixels(width);
        }

        return dist.table;
    }

    /**
     * Example: with a provider of [1000, 2000], x 1 and count 3, the result is 2000 + 2 * 360 =
     * 2720. With no provider every column counts 360, and a count of 0 gives 0.
     */
    public final int widthForSpan(int x, int count) {
        int leftover = count;
        int w = 0;
        if (widthProvider != null) {
            while (x < widthProvider.size() && leftover > 0) {
                w += widthProvider.get(x);
                --leftover;
                ++x;
            }
        }
        w += leftover * 360;
        return w;
    }

    /**
     * Files c under its last column, x + width - 1, and creates that column's list on first use.
     * The index must already exist in spanCells, which addRows ensures in placeCell.
     */
    public final void registerSpan(int x, CellLayout c) {
        x += c.width - 1;
        ArrayList<CellLayout> spans = (ArrayList<CellLayout>) spanCells.get(x);
        if (spans == null) {
            spans = new ArrayList();
            spanCells.set(x, spans);
        }
        spans.add(c);
        spans.size();
    }

    /**
     * First adds columns until x + width of them exist. With referenceBorders, a one-column cell
     * raises its column's gap to the cell height and its start or end according to unitType; type
     * 1 is resolved to pixels and stored back on the cell, and any other unexpected unitType
     * throws IllegalStateException. Every other cell is filed as a span.
     */
    public final void placeCell(int x, CellLayout c, boolean referenceBorders) {
        addRows(Math.max(0, x + c.width - table.size()));

        boolean done = false;
        if (referenceBorders) {
            if (c.width == 1) {
                if (c.width == 1) {
                    CellMatcher column = (CellMatcher) table.columns.get(x);
                    column.matchType = 0;
                    Spacing node = column.node;
                    node.setGap(Math.max(node.gap, c.height));
                    switch (c.borders.unitType) {
                        case 1:
                            int width = widthForSpan(x, c.width);
                            c.borders = CssWidth.ofPixels(width);
                            node.setStart(Math.max(node.start, width));
                            break;
                        case 3:
                            node.setStart(Math.max(node.start, c.borders.amount));
                            break;
                        case 2:
                            node.setEnd(Math.max(node.end, c.borders.amount));
                            break;
                        default:
                            throw new IllegalStateException("Unexpected cell width type.");
                    }
                }
                done = true;
            }
        }
        if (!done) {
            registerSpan(x, c);
            adjustLastSlot(x, c.width);
        }
    }

    /**
     * Changes the matchType of the span's last column from 2 to 1; any other value is left as it
     * is.
     */
    public final void adjustLastSlot(int x, int size) {
        CellMatcher column = table.get(x + size - 1);
        if (column.matchType == 2) column.matchType = 1;
    }

    /**
     * Appends x empty columns, each with a new Spacing, plus one null entry in spanCells per
     * column. A zero or negative x adds nothing.
     */
    public final void addRows(int x) {
        while (x-- > 0) {
            Spacing node = new Spacing();
            CellMatcher entry = new CellMatcher(node);
            Strings.addElement(table.columns, entry);
            Strings.addElement(spanCells, null);
        }
    }

    public ColumnWidthDistributor(IntList widthProvider, boolean compact, boolean bounded) {
        this.spanCells = new ArrayList<ArrayList<CellLayout>>();
        this.widthProvider = widthProvider;
        table = new TableColumns();
        this.compact = compact;
        this.bounded = bounded;
    }

    public final int minCellWidth() {
        return compact ? 1 : 5;
    }

    /**
     * Shrinks each row's leading, middle and trailing cells by the columns that match delete, sets
     * columnWidth to the new leading plus middle total, and then removes those columns. Positions
     * advance by each cell's old width because no column is removed until every row has been
     * handled.
     */
    public final void finalizeRows(ArrayList rows, boolean delete) {
        for (Iterator<RowSpanGrid> it = rows.iterator(); it.hasNext(); ) {
            RowSpanGrid row = it.next();

            // Leading cell.
            int startPos = row.leadingColumn.width;
            if (row.leadingColumn.width > 0) {
                distributeSpanWidth(row.leadingColumn, 0, delete);
            }
            int newRowWidth = row.leadingColumn.width;

            // Middle cells.
            for (Iterator<CellLayout> it2 = row.columns.iterator(); it2.hasNext(); ) {
                CellLayout cell = it2.next();
                int previousWidth = cell.width;
                distributeSpanWidth(cell, startPos, delete);
                newRowWidth += cell.width;
                startPos += previousWidth;
            }

            // Trailing cell.
            distributeSpanWidth(row.trailingColumn, startPos, delete);

            row.columnWidth = newRowWidth;
        }

        // Remove the matching columns.
        TableColumns cols = table;
        // Removal runs from the last index down so that the earlier indexes stay valid.
        for (int first = cols.columns.size(); --first >= 0; ) {
            if (cols.get(first).matches(delete)) {
                cols.columns.remove(first);
            }
        }
    }

    /**
     * Reduces cell.width by one for each matching column under it. With delete true, if the gaps
     * of the remaining columns sum below cell.height, they are scaled to reach it; for example,
     * gaps of 200 and 300 with a height of 1000 become 400 and 600. A zero or negative sum throws
     * FormulaStateException.
     */
    public final void distributeSpanWidth(CellLayout cell, int start, boolean delete) {
        int count = cell.width;
        int gapSum = 0;
        for (int k = 0; k < count; ++k) {
            CellMatcher column = table.get(start + k);
            if (column.matches(delete)) {
                cell.setWidth(cell.width - 1);
                continue;
            }
            gapSum += column.node.gap;
        }
        if (gapSum < cell.height && delete) {
            if (gapSum <= 0) throw new FormulaStateException("Unexpected situation during wide cell minimum distribution.");
            for (int i = 0; i < count; ++i) {
                CellMatcher column = table.get(start + i);
                if (column.matches(delete)) continue;
                Spacing node = column.node;
                node.setGap(MathUtil.divide(node.gap * cell.height, gapSum));
            }
        }
    }
}
