/*
 * Shared storage for index and chunk nodes: parallel values and keys arrays with count slots in
 * use, keys kept sorted so findIndex can binary-search the used part. Arrays grow in even-sized
 * steps inside shiftTail, which insertGap and removeRange both go through, and callers store the
 * count it returns.
 */
package d.f.b.e.sparse;

import app.core.IntArrays;

import java.io.Serializable;

public abstract class SparseNodeBase implements Serializable {
    public Object[] values;
    public int[] keys;
    public int count;

    public SparseNodeBase() {
        values = new Serializable[2];
        keys = new int[2];
        count = 0;
    }

    /**
     * Example: with count 5, removeRange(1, 3) calls shiftTail(3, -2), which moves slots 3 and 4
     * down to 1 and 2 and clears value slots 3 and 4; count becomes 3.
     */
    public final void removeRange(int start, int end) {
        if (start > end) {
            throw new IllegalArgumentException("End index large than start index.");
        }
        if (start < 0) {
            throw new IllegalArgumentException("Start index less than zero.");
        }
        if (end > count) {
            throw new IllegalArgumentException("End index large than count.");
        }
        count = shiftTail(end, start - end);
    }

    // Moves the entries from index on by delta places, growing the arrays if needed, and returns the new count.
    public final int shiftTail(int index, int delta) {
        // delta may be negative to close a gap; count is read here but never written.
        if (index >= 0) {
            int oldCount = count;
            if (index <= oldCount) {
                int tail = oldCount - index;
                int newCount = oldCount + delta;
                Object[] oldValues = values;
                if (newCount > oldValues.length) {
                    // Grows to the smallest even size that holds newCount, so newCount 3 gives 4.
                    int capacity = (newCount - 1 + 2) / 2 * 2;
                    int[] newKeys = new int[capacity];
                    Serializable[] newValues = new Serializable[capacity];
                    System.arraycopy(oldValues, 0, newValues, 0, index);
                    System.arraycopy(keys, 0, newKeys, 0, index);
                    if (tail > 0) {
                        int target = delta + index;
                        System.arraycopy(values, index, newValues, target, tail);
                        System.arraycopy(keys, index, newKeys, target, tail);
                    }
                    values = newValues;
                    keys = newKeys;
                } else if (tail > 0) {
                    int target = delta + index;
                    System.arraycopy(oldValues, index, oldValues, target, tail);
                    int[] oldKeys = keys;
                    System.arraycopy(oldKeys, index, oldKeys, target, tail);
                }
                // Clears value slots left behind by a shrink so they hold no references; this
                // depends on count still holding the old value.
                for (int i = newCount; i < count; i++) {
                    values[i] = null;
                }
                return newCount;
            }
        }
        throw new IndexOutOfBoundsException("Element count " + count + " but index is " + index);
    }

    public SparseNodeBase(int capacity) {
        // Same even rounding as in shiftTail: capacity 3 gives 4 and 0 gives 0.
        int size = (capacity - 1 + 2) / 2 * 2;
        values = new Serializable[size];
        keys = new int[size];
        count = 0;
    }

    public final int lastKey() {
        int last = count;
        if (last <= 0) {
            throw new IllegalStateException("No element.");
        }
        return keys[last - 1];
    }

    /**
     * No capacity check: the caller must leave room, as the sized constructor and the two-slot
     * default do for the callers in this package.
     */
    public final void append(int key, Serializable value) {
        int[] currentKeys = keys;
        int last = count;
        currentKeys[last] = key;
        values[last] = value;
        count = last + 1;
    }

    public final Serializable elementAt(int i) {
        return (Serializable) values[i];
    }

    /**
     * Searches only the used slots; an empty node answers 0.
     */
    public final int findIndex(int key) {
        int size = count;
        if (size > 0) {
            return IntArrays.binarySearch(keys, key, size);
        }
        return 0;
    }

    /**
     * A negative delta removes that many slots just before index instead of opening a gap.
     */
    public final void insertGap(int index, int delta) {
        count = shiftTail(index, delta);
    }
}
