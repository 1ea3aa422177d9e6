package app.render;

/**
 * Where a tab on a line of text stops: the distance from the current position to the stop, the
 * stop's alignment (0 left, 1 centre, 2 right, 3 decimal, 6 list), its leader and whether the stop
 * lies past the right margin (TabStopLayout.isPastMargin; the line may then run on to it).
 * Integer.MAX_VALUE as the distance means there is no usable stop.
 */
public final class TabResult {
    /** Stops repeat at this distance, in twips, where the paragraph sets none. */
    public static final int DEFAULT_TAB_WIDTH = 720;

    public int position;
    public int alignment;
    public int mipLevel;
    public boolean resized;

    public TabResult(int position, int alignment, int mipLevel, boolean resized) {
        this.position = position;
        this.alignment = alignment;
        this.mipLevel = mipLevel;
        this.resized = resized;
    }

    /**
     * The next default stop after the position: stops lie every DEFAULT_TAB_WIDTH from the
     * indent, and a stop closer than one twip is passed over. The stop is left aligned with no
     * leader, and never past the margin.
     */
    public static TabResult compute(LayoutBox2 paragraph, ImageTexture tab, int position, int indent) {
        int relative = position - indent;
        int next = (Math.floorDiv(relative, DEFAULT_TAB_WIDTH) + 1) * DEFAULT_TAB_WIDTH;
        return new TabResult(next - relative, 0, 0, false);
    }
}
