/*
 * Holds CellMatcher columns and a kind code. It sums values over a checked column range and
 * answers kind tests that treat a null table as false.
 */
package app.render;

import java.util.ArrayList;

public final class TableColumns {

    public ArrayList columns = new ArrayList();
    public int kind = 0;

    public final int size() {
        return columns.size();
    }

    public final CellMatcher get(int index) {
        return (CellMatcher) columns.get(index);
    }

    /**
     * firstColumn must lie in [0, size), columnCount must be at least 1, and the range must end
     * within size. With 3 columns, (1, 2) passes, while (2, 2) fails on columnCount.
     */
    public final void checkRange(int firstColumn, int columnCount) {
        boolean valid_first = false;
        if (firstColumn >= 0 && firstColumn < columns.size()) {
            valid_first = true;
        }
        if (!valid_first) {
            throw new IllegalArgumentException("Parameter name: firstColumn");
        }

        boolean valid_count = false;
        if (valid_first && columnCount > 0 && firstColumn + columnCount <= columns.size()) {
            valid_count = true;
        }
        if (!valid_count) {
            throw new IllegalArgumentException("Parameter name: columnCount");
        }
    }

    public final int sumWidths(int firstColumn, int columnCount) {
        checkRange(firstColumn, columnCount);

        int total = 0;
        int last = columnCount + firstColumn;

        for (int i = firstColumn; i < last; i++) {
            // Adds node.start of each CellMatcher in the range; with starts 10, 20 and 30, the
            // call (1, 2) returns 50.
            total += get(i).node.start;
        }

        return total;
    }

    public static boolean isSpecialRow(TableColumns y) {
        boolean result = false;
        if (y != null) {
            int k = y.kind;
            // Kinds 2 and 4 both count as special, so a row that isFinalRow accepts is also
            // special.
            result = k == 2 || k == 4;
        }
        return result;
    }

    public static boolean isFinalRow(TableColumns y) {
        boolean result = false;
        if (y != null) {
            result = y.kind == 4;
        }
        return result;
    }

    /**
     * True for kind 0, a table not yet balanced or ruled out; a null row gives false.
     */
    public static boolean needsBalancing(TableColumns y) {
        return y != null && y.kind == 0;
    }
}
