package app.render;

import java.util.Comparator;

/**
 * Orders spanning cells by how many columns they span, fewest first, so narrow spans widen their
 * columns before wider spans share out what is left.
 */
public final class SpanningCellComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        // baseline holds the span, taken when the SizeInfo was made.
        return Integer.compare(((SizeInfo) o1).baseline, ((SizeInfo) o2).baseline);
    }
}
