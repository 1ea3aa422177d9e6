package app.render;

/**
 * Where a laid-out cell part stands in its cell: its offset from the cell's origin in thousandths
 * of a point, and whether it is the cell's first part, its last, and the part at the top of a
 * vertically merged run of cells.
 */
public final class ChartChild {
    public int offsetX;
    public int offsetY;
    public boolean atStart;
    public boolean atEnd;
    public boolean atTop;

    public final boolean isAtStart() {
        return this.atStart;
    }

    public final boolean isAtEnd() {
        return this.atEnd;
    }

    public final boolean isAtTop() {
        return this.atTop;
    }
}
