/*
 * Maps int keys to int values both ways, using one IntHashMap per direction that put updates
 * together. Reverse reads go through static helpers that use Integer.MIN_VALUE to mark a missing
 * key or value.
 */
package app.core;

public final class IntBiMap {
    public IntHashMap forward;
    public IntHashMap _reverse;

    public IntBiMap() {
        this.forward = new IntHashMap();
        this._reverse = new IntHashMap();
    }

    public final int getReverse(int value) {
        return lookup(this._reverse, value);
    }

    public final int getReverseOrDefault(int value, int defaultValue) {
        return lookupOrDefault(this._reverse, value, defaultValue);
    }

    /**
     * Both maps are written in the same call so each stays the inverse of the other.
     */
    public final void put(int key, int value) {
        this.forward.putInternal(key, value, false);
        this._reverse.putInternal(value, key, false);
    }

    public static int lookup(IntHashMap map, int key) {
        // Integer.MIN_VALUE marks a missing key or value.
        if (key == Integer.MIN_VALUE) { return Integer.MIN_VALUE; }
        int result = map.get(key);
        if (IntHashMap.isEmptyKey(result)) {
            return Integer.MIN_VALUE;
        }
        return result;
    }

    public static int lookupOrDefault(IntHashMap map, int key, int defaultValue) {
        int result = lookup(map, key);
        // retrieve the saved value.
        if (result != Integer.MIN_VALUE) {
            return result;
        }

        // -or default.
        if (defaultValue == Integer.MIN_VALUE) {
            throw new IllegalStateException(
                    "A value for the specified key is missing and the default value is not provided."
            );
        }
        return defaultValue;
    }
}
