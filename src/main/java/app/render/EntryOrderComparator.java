package app.render;

import java.util.Comparator;

/**
 * Orders tagged values by their start, then by their end, so ranges are written in document
 * order.
 */
public final class EntryOrderComparator implements Comparator {

    @Override
    public int compare(Object a, Object b) {
        TaggedValue first = (TaggedValue) a;
        TaggedValue second = (TaggedValue) b;
        if (first.start != second.start) {
            return first.start < second.start ? -1 : 1;
        }
        return Integer.compare(first.end, second.end);
    }
}
