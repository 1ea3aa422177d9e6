package app.render;

/**
 * Minimum and maximum widths of the columns of a table whose width is automatic. Each grid cell
 * (a LayoutOrderKey) starts at column index and spans sortKey columns; its content needs at
 * least maxWidth and at most maxHeight twips, plus its margins (leftOffset, topOffset) and half
 * borders (widthAdjust, heightAdjust), which are already in units of 50 twips. Track sizes are
 * kept in units of 50 twips: minWidth holds a track's minimum and maxWidth its maximum.
 */
public final class LayoutSolver {
    public GridLayout grid;

    public LayoutSolver(TableLayoutBox table) {
        this.grid = new GridLayout(table);
    }

    /**
     * Sizes every track from the content of the cells that span it alone. A cell with a fixed
     * width in twips gives its track at least that width, minimum and maximum alike.
     */
    public static void initSizes(GridLayout grid) {
        for (PositionState track : grid.tracks) {
            track.minWidth = 0;
            track.maxWidth = 0;
            track.spec = track.baseStyle;
        }
        for (int row = 0; row < grid.gridItems.size(); row++) {
            for (Object item : ((ItemList16) grid.gridItems.get(row)).items) {
                LayoutOrderKey cell = (LayoutOrderKey) item;
                if (cell.sortKey != 1 || cell.index < 0 || cell.index >= grid.tracks.length) {
                    continue;
                }
                PositionState track = grid.tracks[cell.index];
                int min = cell.maxWidth / 50;
                int max = Math.max(min, cell.maxHeight / 50);
                if (cell.lineStyle.isPixels() && cell.lineStyle.hasValue()) {
                    min = Math.max(min, cell.lineStyle.amount / 50);
                    max = min;
                    track.spec = cell.lineStyle;
                }
                track.minWidth = Math.max(track.minWidth, min);
                track.maxWidth = Math.max(track.maxWidth, max);
            }
        }
        grid.depth = 0;
    }

    /**
     * Adds to each track the widest margins and borders among the cells that span it alone.
     */
    public static void initBorders(GridLayout grid) {
        int[] extra = new int[grid.tracks.length];
        for (int row = 0; row < grid.gridItems.size(); row++) {
            for (Object item : ((ItemList16) grid.gridItems.get(row)).items) {
                LayoutOrderKey cell = (LayoutOrderKey) item;
                if (cell.sortKey == 1 && cell.index >= 0 && cell.index < extra.length) {
                    extra[cell.index] = Math.max(extra[cell.index], edges(cell));
                }
            }
        }
        for (int i = 0; i < extra.length; i++) {
            grid.tracks[i].minWidth += extra[i];
            grid.tracks[i].maxWidth += extra[i];
        }
    }

    /**
     * Widens the tracks under each cell that spans several columns until they hold the cell,
     * sharing what is missing equally, then totals the grid: rows gets the sum of the minimums
     * and columns the sum of the maximums.
     */
    public static void initSpans(GridLayout grid) {
        for (int row = 0; row < grid.gridItems.size(); row++) {
            for (Object item : ((ItemList16) grid.gridItems.get(row)).items) {
                LayoutOrderKey cell = (LayoutOrderKey) item;
                int first = cell.index;
                int count = Math.min(cell.sortKey, grid.tracks.length - first);
                if (cell.sortKey < 2 || first < 0 || count < 1) {
                    continue;
                }
                int min = cell.maxWidth / 50 + edges(cell);
                int max = Math.max(min, cell.maxHeight / 50 + edges(cell));
                int haveMin = 0;
                int haveMax = 0;
                for (int i = first; i < first + count; i++) {
                    haveMin += grid.tracks[i].minWidth;
                    haveMax += grid.tracks[i].maxWidth;
                }
                spread(grid, first, count, min - haveMin, true);
                spread(grid, first, count, max - haveMax, false);
            }
        }
        int minTotal = 0;
        int maxTotal = 0;
        for (PositionState track : grid.tracks) {
            track.maxWidth = Math.max(track.maxWidth, track.minWidth);
            minTotal += track.minWidth;
            maxTotal += track.maxWidth;
        }
        grid.rows = minTotal;
        grid.columns = maxTotal;
    }

    private static int edges(LayoutOrderKey cell) {
        return cell.leftOffset + cell.topOffset + cell.widthAdjust + cell.heightAdjust;
    }

    /**
     * Shares a positive shortfall over count tracks from first; the remainder of the division goes
     * to the first tracks, one unit each.
     */
    private static void spread(GridLayout grid, int first, int count, int missing, boolean minimum) {
        if (missing <= 0) {
            return;
        }
        int share = missing / count;
        int rest = missing % count;
        for (int i = 0; i < count; i++) {
            int add = share + (i < rest ? 1 : 0);
            if (minimum) {
                grid.tracks[first + i].minWidth += add;
            } else {
                grid.tracks[first + i].maxWidth += add;
            }
        }
    }
}
