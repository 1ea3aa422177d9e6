package app.render;

import java.util.Comparator;

/**
 * Orders TaggedValue entries by where their range starts, then by their flag value, then by where
 * the range ends, so entries are sent on in document order.
 */
public final class SortKeyComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        TaggedValue a = (TaggedValue) o1;
        TaggedValue b = (TaggedValue) o2;
        if (a.start != b.start) {
            return Integer.compare(a.start, b.start);
        }
        if (a.length != b.length) {
            return Integer.compare(a.length, b.length);
        }
        return Integer.compare(a.end, b.end);
    }
}
