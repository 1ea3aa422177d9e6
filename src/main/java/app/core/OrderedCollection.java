/*
 * Wraps SortedArrayMap with string-keyed dictionary methods, using a comparator that treats keys
 * as either case-sensitive or case-insensitive.
 */
package app.core;

import java.util.Comparator;

public final class OrderedCollection extends SortedArrayMap
{
    public OrderedCollection(boolean casesensitive)
    {
        super();
        // Set right after the superclass constructor, so the comparator is in place before any key
        // is stored.
        comparator = (casesensitive ? (Comparator)CaseSensitiveComparator.INSTANCE  : (Comparator)CaseInsensitiveComparator.INSTANCE);
    }

    /**
     * Defaults to case-sensitive keys.
     */
    public OrderedCollection()
    {
        this(true);
    }

    // The dictionary forms its callers use: add throws on a key already present, set replaces.
    public final int indexOf(String key) { return indexOfKey(key); }
    public final void add(String key, Object value) { insert(key, value); }
    public final void set(String key, Object value) { put(key, value); }
    public final Object lookup(String key) { return get(key); }
    /**
     * Same as lookup, just as find is the same as indexOf; both pairs are alternative names.
     */
    public final Object tryGetValue(String key) { return get(key); }
    public final int find(String key) { return indexOfKey(key); }
}
