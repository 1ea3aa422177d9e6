/*
 * Stores a table of longs row by row in one flat list, with the row width set by each subclass
 * through elementWidth. Cell (row, column) sits at width * row + column.
 */
package app.core;

import java.util.Arrays;

public abstract class PackedLongArray {
    public LongList2 data;

    public abstract int elementWidth();

    public PackedLongArray() {
        this.data = new LongList2();
    }

    public PackedLongArray(int capacity) {
        this.data = new LongList2(4 * capacity);
    }

    public final long get(int row, int column) {
        return this.data.get(this.elementWidth() * row + column);
    }

    public final void clear() {
        LongList2 list = this.data;
        // Zeroes the used part before resetting size, so the backing array keeps its length.
        Arrays.fill(list.elements, 0, list.size + 0, 0L);
        list.size = 0;
    }

    public final int size() {
        // Integer division drops a partly filled row: 7 longs with width 3 give 2.
        return this.data.size / this.elementWidth();
    }

    public final void add(long value) {
        LongList2 list = this.data;
        // An empty backing array first gets room for four rows.
        if (list.elements.length == 0) {
            list.setCapacity(this.elementWidth() * 4);
        }
        this.data.add(value);
    }

    public final void set(int row, int column, long value) {
        this.data.set(this.elementWidth() * row + column, value);
    }
}
