/*
 * Set that stores its elements as values in a SortedArrayMap. Each element's key is the element
 * itself, except that null is swapped for a marker from NullSentinelUtil. add refuses keys already
 * present, and iteration walks the map's values.
 */
package app.core;

import java.util.Iterator;

public final class KeyedSet implements InputHandle {
    public SortedArrayMap map;

    public KeyedSet() {
        this.map = new SortedArrayMap<>();
    }

    public KeyedSet(SortedArrayMap _map) {
        this.map = _map;
    }

    @Override // app.core.InputHandle
    public final boolean add(Object e) {
        Object key = NullSentinelUtil.orNullMarker(e);
        // A non-negative index means the key is already present, so duplicates return false and
        // leave the map unchanged.
        int foundIndex = this.map.indexOfKey(key);
        boolean alreadyPresent = foundIndex >= 0;
        if (alreadyPresent) {
            return false;
        }
        // The key may be the null marker, but the stored value is e itself, so iteration yields
        // null rather than the marker.
        this.map.insert(key, e);
        return true;
    }

    @Override // app.core.InputHandle
    public final boolean contains(Object e) {
        Object key = NullSentinelUtil.orNullMarker(e);
        return this.map.indexOfKey(key) >= 0;
    }

    @Override // app.core.InputHandle
    public final Iterator iterator() {
        SortedArrayMap sortedArrayMap = this.map;
        return ((SortedArrayMap.Values) sortedArrayMap.valueIterable()).iterator();
    }
}
