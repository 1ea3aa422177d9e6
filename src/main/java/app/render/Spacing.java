package app.render;

/**
 * The widths a table column asks for: gap is its minimum width, start a fixed width and end a
 * percentage width. Zero means not set.
 */
public final class Spacing {
    /**
     * A column that asks for nothing.
     */
    public static final Spacing null_width = new Spacing();

    public int gap;
    public int start;
    public int end;

    public final void setGap(int gap) {
        this.gap = gap;
    }

    public final void setStart(int start) {
        this.start = start;
    }

    public final void setEnd(int end) {
        this.end = end;
    }

    public final boolean hasEnd() {
        return this.end > 0;
    }

    /**
     * True when a fixed or a percentage width is set.
     */
    public final boolean hasAny() {
        return this.start > 0 || this.end > 0;
    }

    /**
     * The larger of the minimum and the fixed width.
     */
    public final int maxValue() {
        return Math.max(this.gap, this.start);
    }
}
