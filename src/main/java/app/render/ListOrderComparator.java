/*
 * Comparator that orders Countable items by getLength and breaks ties by each item's position in a
 * keys list, giving a stable order.
 */
package app.render;

import app.util.Helpers;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class ListOrderComparator implements Comparator {
    public ArrayList keys;

    public ListOrderComparator(ArrayList keys) {
        this.keys = keys;
    }

    public static void sortStable(ArrayList list) {
        // The clone is taken before sorting, so ties keep their pre-sort order; an item missing
        // from keys gets index -1 and sorts first among ties.
        Collections.sort(list, new ListOrderComparator((ArrayList) list.clone()));
    }

    // Orders by rank, keeping the original list order for equal ranks.
    @Override
    public final int compare(Object o1, Object o2) {
        try {
            Countable first = (Countable) o1;
            Countable second = (Countable) o2;
            int compare = Helpers.compareValues(first.getLength(), second.getLength());
            return compare == 0 ? Helpers.compareValues(this.keys.indexOf(first), this.keys.indexOf(second)) : compare;
        } catch (Exception e) {
            // A non-Countable argument fails the cast and is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
