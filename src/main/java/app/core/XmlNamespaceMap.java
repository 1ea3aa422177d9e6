package app.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The XML namespaces of a document by key, each with the number it is written under, kept in the
 * order they were added; count is the number of entries.
 */
public final class XmlNamespaceMap {
    public final LinkedHashMap<String, Integer> entries = new LinkedHashMap<String, Integer>();
    public int count;

    /**
     * Gives key the number, replacing any it had.
     */
    public final void put(String key, Integer number) {
        this.entries.put(key, number);
        this.count = this.entries.size();
    }

    /**
     * Adds key under the number; a key already there keeps its place and takes the new number.
     */
    public final void add(String key, int number) {
        put(key, Integer.valueOf(number));
    }

    /**
     * The place of key in the order of adding, or -1 when the map lacks it.
     */
    public final int indexOfKey(String key) {
        int index = 0;
        for (String k : this.entries.keySet()) {
            if (k.equals(key)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * The number of key, or null when the map lacks it.
     */
    public final Object get(String key) {
        return this.entries.get(key);
    }

    /**
     * The entries as Map.Entry objects, key and number, in the order they were added.
     */
    public final Iterator<Map.Entry<String, Integer>> iterator() {
        return this.entries.entrySet().iterator();
    }
}
