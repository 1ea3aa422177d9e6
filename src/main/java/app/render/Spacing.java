package app.render;

/**
 * The widths a table column asks for: gap is its minimum width, start a fixed width and end a
 * percentage width. Zero means not set; none is negative.
 */
public final class Spacing {

    /**
     * Widths are never negative, and 0 means unset.
     */
    public int start;
    public int end;
    public int gap;
    /**
     * One shared instance for a cell with no width.
     */
    public static Spacing null_width;

    static {
        null_width = new Spacing();
        null_width.setEnd(0);
    }

    public Spacing() {
        gap = 0;
        start = 0;
        end = 0;
        setStart(0);
    }

    public final void setEnd(int value) {
        if (value < 0) {
            throw new IllegalArgumentException("Parameter name: value");
        } else {
            end = value;
        }
    }

    public final void setStart(int value) {
        if (value < 0) {
            throw new IllegalArgumentException("Parameter name: value");
        } else {
            start = value;
        }
    }

    public final void setGap(int value) {
        if (value < 0) {
            throw new IllegalArgumentException("Parameter name: value");
        } else {
            gap = value;
        }
    }

    /**
     * A gap on its own doesn't count as set.
     */
    public final boolean hasAny() {
        boolean result = false;
        if (start > 0 || end > 0) {
            result = true;
        }

        return result;
    }

    public final boolean hasEnd() {
        return end > 0;
    }

    /**
     * Example: start 0 and gap 30 give 30.
     */
    public final int maxValue() {
        return Math.max(start, gap);
    }
}
