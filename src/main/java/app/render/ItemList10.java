package app.render;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represents a collection of Typeface2 instances.<br>
 *
 */
public final class ItemList10 implements Iterable {
    public ArrayList items = new ArrayList();

    /**
     * Gets the item at the specified index.
     *
     * @param index - the zero-based index
     * @return Typeface2
     */
    public Typeface2 getItem(int index) {
        // The cast assumes that only Typeface2 instances are stored. An index outside 0..count-1
        // throws.
        return (Typeface2) items.get(index);
    }

    /**
     * Gets the amount of items in the collection.
     *
     * @return int
     */
    public int getCount() {
        return items.size();
    }

    @Override
    public Iterator iterator() {
        // The iterator walks the public backing list directly.
        return items.iterator();
    }
}
