/*
 * Window defined by offset and length over a shared ArrayList, clamped so it never runs past the
 * list's current size. get turns slice indexes into list indexes.
 */
package app.core;

import java.util.ArrayList;

public final class ListSlice<T> implements Cloneable {
    public int offset;
    public int length;
    public ArrayList<T> items;

    public final int end() {
        return this.offset + this.length;
    }

    /**
     * Keeps the end fixed and lets the length shrink. Offset 2 with length 5 (end 7), then
     * setOffset(4), gives length 3, and an offset past the end is pulled back to the end.
     */
    public final void setOffset(int i) {
        int n;
        if (i > (n = this.end())) {
            i = n;
        }
        this.offset = i;
        this.setLength(n - this.offset);
    }

    /**
     * Clamps to the list size. With 10 items and offset 8, setLength(5) stores 2.
     */
    public final void setLength(final int n) {
        int length;
        if (this.offset + n > this.items.size()) {
            length = this.items.size() - this.offset;
        }
        else {
            length = n;
        }
        this.length = length;
    }

    public final T get(final int n) {
        if (n < 0 || n >= this.length) {
            throw new IllegalArgumentException("Parameter name: index");
        }
        return this.items.get(this.offset + n);
    }

    /**
     * Object.clone is shallow, so the copy shares the same ArrayList and only its offset and
     * length are independent.
     */
    public final ListSlice<T> copy() {
        try {
            return (ListSlice<T>) this.clone();
        }
        catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public ListSlice(final ArrayList<T> list) {
        if (list == null) {
            throw new NullPointerException("array");
        }
        this.items = list;
        // offset and length start at 0, so setOffset(0) leaves an empty window, and setLength then
        // widens it to the whole list.
        this.setOffset(0);
        this.setLength(this.items.size());
    }
}
