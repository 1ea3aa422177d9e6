/*
 * Holds sizing numbers for a grid, either read from a RowLayoutBox or set to small defaults. The
 * box constructor caps width, height and contentHeight at 31680, with contentHeight being the
 * box's spacing units plus 6. The style's fillStyle becomes fixedWidth when it is in pixels and
 * maxWidth when it is a percent.
 */
package app.render;

public final class GridSizing {
    public int width;
    public int height;
    public int columnCount;
    public int contentHeight;
    public int fixedWidth;
    public int maxWidth;

    public GridSizing(final RowLayoutBox r) {
        this.width = Math.min(r.getRightEdge(), 31680);
        this.height = Math.min(r.getLeftEdge(), 31680);
        this.contentHeight = r.computeSpacingUnits() + 6;
        this.contentHeight = Math.min(this.contentHeight, 31680);
        final CssWidth preferredSize = ((PositionInfo) r.style).fillStyle;
        if (preferredSize.isPixels()) {
            this.fixedWidth = preferredSize.amount;
        } else if (preferredSize.isPercent()) {
            this.maxWidth = preferredSize.amount;
        }
        this.columnCount = ((PositionInfo) r.style).leftOffset;
    }

    /**
     * Defaults are 6 by 6 with one column; every other field stays 0.
     */
    public GridSizing() {
        this.width = 6;
        this.height = 6;
        this.columnCount = 1;
    }

    public final boolean isFixed() {
        return this.maxWidth > 0;
    }

    public final int getMinWidth() {
        return Math.max(this.fixedWidth, this.width);
    }

    public final boolean hasWidth() {
        return this.fixedWidth > 0;
    }
}
