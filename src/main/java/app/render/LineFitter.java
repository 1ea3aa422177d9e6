package app.render;

/**
 * Fits the content of one table cell into the height its row slot leaves it. The parts that do
 * not fit move, with all after them, to the next column of the row, or after its last column or a
 * page break to a new row after this one; the caller then lays the rows out again.
 */
public final class LineFitter {
    public LayoutWalker walker = new LayoutWalker();

    /**
     * True when parts were moved on, so the row must be laid out again; false when all fitted.
     */
    public final boolean tryFitLine(Node4 cell, int height) {
        // The first part always goes in, so a cell whose first part is too tall for any slot does
        // not move it on row after row.
        this.walker.advance(cell, height, true, false);
        LayoutNode overflow = this.walker.currentPart;
        if (overflow == null) {
            // All fitted: its table rows have their heights, so their cells take their vertical
            // alignment.
            ChartWriter.processFloaterAnchors(cell);
            return false;
        }
        cell.moveChildren(overflow, this.walker.pageBreak || cell.isRowEnd() ? null : (Node4) cell.prevSibling);
        return true;
    }
}
