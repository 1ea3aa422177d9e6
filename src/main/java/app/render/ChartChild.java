package app.render;

/**
 * Where a laid-out cell part stands in its cell: its offset in thousandths of a point (down: its row
 * part's top), whether it is the cell's first part, its last, whether it ends its vertically
 * merged run of cells on its page (start: it draws the run's text and lower border), and whether
 * it is also the run's top part.
 */
public final class ChartChild {
    public int offsetX;
    public int offsetY;
    public boolean atStart;
    public boolean atEnd;
    public boolean atTop;
    public boolean start;

    public final boolean isAtStart() {
        return this.atStart;
    }

    public final boolean isAtEnd() {
        return this.atEnd;
    }

    public final boolean isStart() {
        return this.start;
    }

    public final boolean isAtTop() {
        return this.atTop;
    }
}
