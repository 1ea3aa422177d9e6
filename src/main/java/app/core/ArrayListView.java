/*
 * Read-only List view over a caller's Object array; get, size and toArray all read that same
 * array, so later writes to it show through.
 */
package app.core;

import java.util.AbstractList;

public final class ArrayListView extends AbstractList {

    public Object[] items;

    public ArrayListView(Object[] items, byte b) {
        // A null array is rejected at once, because throw null raises NullPointerException.
        if (items == null)
            throw null;
        else
            this.items = items;
    }

    @Override
    public final Object get(int i) {
        return items[i];
    }

    @Override
    public final int size() {
        return items.length;
    }

    @Override
    public final Object[] toArray() {
        return items;
    }
}
