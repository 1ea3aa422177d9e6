/*
 * Only two non-null LayoutMetrics2 values can be compared. A null raises NullPointerException and
 * any other type raises IllegalArgumentException, and the catch rewraps both, along with any
 * failure in the getters, in a RuntimeException.
 */
package app.render;

import doc.util.Strings;
import java.util.Comparator;

/**
 * Orders by baseline, and on equal baselines by the order of the comments in the text.
 */
public final class ElementOrderComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        try {
            if (a == null || b == null) throw new NullPointerException();
            LayoutMetrics2 first = (a instanceof LayoutMetrics2 ? (LayoutMetrics2) a : null);
            LayoutMetrics2 second = (b instanceof LayoutMetrics2 ? (LayoutMetrics2) b : null);
            if (first == null || second == null) throw new IllegalArgumentException("Unexpected parameter type");

            int result = Strings.compareValues(first.getBaseline3(), second.getBaseline3());
            // A tie on getBaseline3 falls back to the char style's masterValue.index.
            return result == 0 ? Strings.compareValues(first.getCharStyle().masterValue.index, second.getCharStyle().masterValue.index) : result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
