/*
 * Set built on a HashMap that maps each element's key to the element itself. The key is the
 * element, with null replaced by a marker from NullSentinelUtil. Iteration walks the stored
 * elements, not the keys.
 */
package app.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class WrappedKeySet
implements InputHandle {
    public Map map;

    @Override
    public final Iterator iterator() {
        return this.map.values().iterator();
    }

    @Override
    public final boolean add(Object object) {
        Object key = NullSentinelUtil.orNullMarker(object);
        // A duplicate leaves the first stored element in place and returns false.
        if (this.map.containsKey(key)) return false;
        this.map.put(key, object);
        return true;
    }

    @Override
    public final boolean contains(Object object) {
        // Lookups apply the same null substitution as add, so a stored null is found.
        Object key = NullSentinelUtil.orNullMarker(object);
        return this.map.containsKey(key);
    }

    public WrappedKeySet() {
        this.map = new HashMap<>();
    }

    public WrappedKeySet(int initialCapacity) {
        this.map = new HashMap<>(initialCapacity);
    }
}
