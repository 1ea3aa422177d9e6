package app.core;

/**
 * Attribute values kept by numeric key, sorted by key so lookups use binary search. Keys are
 * stored as shorts until one above 32767 arrives; widenKeys then moves them all to ints. values is
 * null while the map has never held an entry.
 */
public class AttributeMap implements Cloneable {
    public int count;
    public Object[] values;
    public short[] shortKeys;
    public int[] intKeys;

    /**
     * The position of key, or -1 when it is absent.
     */
    public int indexOf(int key) {
        if (this.values == null) {
            return -1;
        }
        int index;
        if (this.intKeys != null) {
            index = ArrayUtils.binarySearchInt(this.intKeys, this.count, key);
        } else {
            if (key > Short.MAX_VALUE || key < Short.MIN_VALUE) {
                return -1;
            }
            index = ArrayUtils.binarySearchShort(this.shortKeys, this.count, (short) key);
        }
        return index >= 0 ? index : -1;
    }

    public boolean hasAttribute(int key) {
        return this.indexOf(key) >= 0;
    }

    /**
     * The value of key, or null when it is absent.
     */
    public Object getRaw(int key) {
        int index = this.indexOf(key);
        return index >= 0 ? this.values[index] : null;
    }

    public final Object get(int key) {
        return this.getRaw(key);
    }

    /**
     * Sets the value of key, adding the key in its sorted place when it is new.
     */
    public void putAt(int key, Object value) {
        int index = this.indexOf(key);
        if (index >= 0) {
            this.values[index] = value;
            return;
        }
        this.ensureCapacity();
        if (this.intKeys == null && key > Short.MAX_VALUE) {
            this.widenKeys();
        }
        if (this.intKeys != null) {
            this.insertIntKey(key, value);
        } else {
            int slot = ArrayUtils.binarySearchShort(this.shortKeys, this.count, (short) key);
            this.insertAt(~slot, (short) key, value);
        }
    }

    public void removeAt(int index) {
        if (this.values == null || index < 0 || index >= this.count) {
            throw new IllegalArgumentException("Parameter name: index");
        }
        int tail = this.count - index - 1;
        System.arraycopy(this.values, index + 1, this.values, index, tail);
        if (this.intKeys != null) {
            System.arraycopy(this.intKeys, index + 1, this.intKeys, index, tail);
        } else {
            System.arraycopy(this.shortKeys, index + 1, this.shortKeys, index, tail);
        }
        this.count--;
        this.values[this.count] = null;
    }

    /**
     * Makes room for one more entry, creating the arrays of an empty map.
     */
    public final void ensureCapacity() {
        if (this.values == null) {
            this.values = new Object[4];
            if (this.intKeys != null) {
                this.intKeys = new int[4];
            } else {
                this.shortKeys = new short[4];
            }
            this.count = 0;
            return;
        }
        if (this.count < this.values.length) {
            return;
        }
        int size = this.values.length * 2;
        Object[] newValues = new Object[size];
        System.arraycopy(this.values, 0, newValues, 0, this.count);
        this.values = newValues;
        if (this.intKeys != null) {
            int[] keys = new int[size];
            System.arraycopy(this.intKeys, 0, keys, 0, this.count);
            this.intKeys = keys;
        } else {
            short[] keys = new short[size];
            System.arraycopy(this.shortKeys, 0, keys, 0, this.count);
            this.shortKeys = keys;
        }
    }

    /**
     * Moves the keys from shorts to ints, so keys above 32767 can be stored.
     */
    public final void widenKeys() {
        if (this.intKeys != null) {
            return;
        }
        int size = this.values != null ? this.values.length : 4;
        this.intKeys = new int[size];
        for (int i = 0; i < this.count; i++) {
            this.intKeys[i] = this.shortKeys[i];
        }
        this.shortKeys = null;
    }

    /**
     * Puts key and value at index, which must keep the keys sorted; there must be room.
     */
    public final void insertAt(int index, short key, Object value) {
        int tail = this.count - index;
        System.arraycopy(this.values, index, this.values, index + 1, tail);
        System.arraycopy(this.shortKeys, index, this.shortKeys, index + 1, tail);
        this.values[index] = value;
        this.shortKeys[index] = key;
        this.count++;
    }

    /**
     * Adds a key to the int keys in its sorted place; a key already present throws.
     */
    public final void insertIntKey(int key, Object value) {
        this.ensureCapacity();
        this.widenKeys();
        int slot = ArrayUtils.binarySearchInt(this.intKeys, this.count, key);
        if (slot >= 0) {
            throw new IllegalArgumentException("duplicate");
        }
        int index = ~slot;
        int tail = this.count - index;
        System.arraycopy(this.values, index, this.values, index + 1, tail);
        System.arraycopy(this.intKeys, index, this.intKeys, index + 1, tail);
        this.values[index] = value;
        this.intKeys[index] = key;
        this.count++;
    }

    /**
     * A copy of the same class with its own key and value arrays; the values themselves are
     * shared.
     */
    public AttributeMap copyMap() {
        try {
            AttributeMap copy = (AttributeMap) this.clone();
            copy.values = this.values != null ? this.values.clone() : null;
            copy.shortKeys = this.shortKeys != null ? this.shortKeys.clone() : null;
            copy.intKeys = this.intKeys != null ? this.intKeys.clone() : null;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
