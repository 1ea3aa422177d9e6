package app.render;

/**
 * Hands a box's line width on to the rows that its children are grouped into, so each row is
 * laid out against the same width.
 */
public final class RowAligner {
    public float lineWidth;

    public RowAligner(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public final void add(LayoutBox3 row) {
        row.lineWidth = this.lineWidth;
    }
}
