package app.core;

import java.util.Arrays;

/**
 * A map from int keys to values, kept sorted by key in two parallel arrays, so that entries can be
 * reached both by key (binary search) and by index in key order. count and size both hold the
 * number of entries; keys and values past it are unused.
 */
public class EncodingTable {
    public int[] keys;
    public Object[] values;
    public int count;
    public int size;

    public EncodingTable() {
        this(16);
    }

    public EncodingTable(int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity");
        }
        this.keys = new int[capacity];
        this.values = new Object[capacity];
    }

    /**
     * Returns the index of key, or the bitwise complement of the index where it would be inserted.
     */
    public final int indexOfKey(int key) {
        return Arrays.binarySearch(this.keys, 0, this.count, key);
    }

    public final int indexOf(int key) {
        return this.indexOfKey(key);
    }

    public final boolean containsKey(int key) {
        return this.indexOfKey(key) >= 0;
    }

    public final boolean contains(int key) {
        return this.containsKey(key);
    }

    /**
     * Returns the value stored under key, or null when there is none.
     */
    public final Object get(int key) {
        int index = this.indexOfKey(key);
        return index >= 0 ? this.values[index] : null;
    }

    public final Object find(int key) {
        return this.get(key);
    }

    public final Object fetch(int key) {
        return this.get(key);
    }

    public final Object lookup(int key) {
        return this.get(key);
    }

    /**
     * Returns the int stored under key, or Integer.MIN_VALUE when there is none.
     */
    public final int getInt(int key) {
        Object value = this.get(key);
        return value != null ? ((Number) value).intValue() : Integer.MIN_VALUE;
    }

    /**
     * Stores value under key, replacing the value already there.
     */
    public final void put(int key, Object value) {
        int index = this.indexOfKey(key);
        if (index >= 0) {
            this.values[index] = value;
        } else {
            this.insertAt(~index, key, value);
        }
    }

    public final void add(int key, Object value) {
        this.put(key, value);
    }

    public final void store(int key, Object value) {
        this.put(key, value);
    }

    public final void register(int key, Object value) {
        this.put(key, value);
    }

    /**
     * Adds an entry at the end when its key is above every key held, otherwise as put does.
     */
    public final void append(int key, Object value) {
        if (this.count == 0 || key > this.keys[this.count - 1]) {
            this.insertAt(this.count, key, value);
        } else {
            this.put(key, value);
        }
    }

    /**
     * Puts an entry at index; the caller keeps the keys in order.
     */
    public final void insertAt(int index, int key, Object value) {
        if (index < 0 || index > this.count) {
            throw new IndexOutOfBoundsException("index");
        }
        if (this.count == this.keys.length) {
            int capacity = Math.max(4, this.keys.length * 2);
            this.keys = Arrays.copyOf(this.keys, capacity);
            this.values = Arrays.copyOf(this.values, capacity);
        }
        System.arraycopy(this.keys, index, this.keys, index + 1, this.count - index);
        System.arraycopy(this.values, index, this.values, index + 1, this.count - index);
        this.keys[index] = key;
        this.values[index] = value;
        this.count++;
        this.size = this.count;
    }

    public final void remove(int key) {
        int index = this.indexOfKey(key);
        if (index >= 0) {
            this.removeAt(index);
        }
    }

    public final void removeAt(int index) {
        if (index < 0 || index >= this.count) {
            throw new IndexOutOfBoundsException("index");
        }
        System.arraycopy(this.keys, index + 1, this.keys, index, this.count - index - 1);
        System.arraycopy(this.values, index + 1, this.values, index, this.count - index - 1);
        this.count--;
        this.values[this.count] = null;
        this.size = this.count;
    }

    public final void clear() {
        Arrays.fill(this.values, 0, this.count, null);
        this.count = 0;
        this.size = 0;
    }

    public final int keyAt(int index) {
        if (index < 0 || index >= this.count) {
            throw new IndexOutOfBoundsException("index");
        }
        return this.keys[index];
    }

    public final int getKeyAt(int index) {
        return this.keyAt(index);
    }

    public final Object valueAt(int index) {
        if (index < 0 || index >= this.count) {
            throw new IndexOutOfBoundsException("index");
        }
        return this.values[index];
    }

    public final Object getValueAt(int index) {
        return this.valueAt(index);
    }

    public final Object getAt(int index) {
        return this.valueAt(index);
    }

    public final Object getItem(int index) {
        return this.valueAt(index);
    }

    public final Object objectAt(int index) {
        return this.valueAt(index);
    }

    public final int getKey(int index) {
        return this.keyAt(index);
    }

    public final Object getValue(int index) {
        return this.valueAt(index);
    }

    /**
     * The text stored under key, or null when there is none.
     */
    public final String getLabel(int key) {
        return (String) this.get(key);
    }
}
