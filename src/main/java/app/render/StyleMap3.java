/*
 * Maps keys normalised by MessageFormatter.normalizeKey to StyleRule objects, with an optional
 * index from normalised key to int. Setting frozen makes addEntry, addIndex and put throw, while
 * get, indexOf and iteration keep working.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.StringIntMap;
import app.core.StringUtil;
import java.util.HashMap;
import java.util.Iterator;

public final class StyleMap3 implements Iterable<StyleRule> {
    public StyleMap3() {
        entries = new HashMap<String, StyleRule>();
        index = null;
    }

    public StyleMap3(HashMap<String, StyleRule> hashMap, StringIntMap map) {
        entries = hashMap;
        index = map;
    }

    /**
     * Rules are keyed by the normalised form of their own describe() text, so a rule with the same
     * description replaces the earlier one.
     */
    public final void addEntry(StyleRule value) {
        checkMutable();
        entries.put(MessageFormatter.normalizeKey(value.describe()), value);
    }

    /**
     * A zero index is skipped while no index map exists, since indexOf returns 0 for missing keys
     * anyway; the map is created on the first non-zero index and sized from the entry count.
     */
    public final void addIndex(String key, int index) {
        checkMutable();
        if (index == 0 && this.index == null)
            return;
        String normalized = MessageFormatter.normalizeKey(key);
        entries.get(normalized);
        if (this.index == null)
            this.index = new StringIntMap(entries.size());
        this.index.put(normalized, index, false);
    }

    public final StyleRule get(String key) {
        StringUtil.isNonEmpty(key);
        return entries.get(MessageFormatter.normalizeKey(key));
    }

    // Callers use these names for get and addEntry.
    public final StyleRule find(String key) {
        return get(key);
    }

    public final void add(StyleRule value) {
        addEntry(value);
    }

    /**
     * Returns 0 when there is no index map or the key is missing, so a stored 0 and an absent key
     * look the same.
     */
    public final int indexOf(String key) {
        StringIntMap map = this.index;
        if (map == null)
            return 0;
        int idx = map.get(MessageFormatter.normalizeKey(key));
        if (!StringIntMap.isMissing(idx))
            return idx;
        return 0;
    }

    public final void put(String key, StyleRule value) {
        StringUtil.isNonEmpty(key);
        checkMutable();
        entries.put(MessageFormatter.normalizeKey(key), value);
    }

    public final int getCount() {
        return entries.size();
    }

    @Override
    public final Iterator<StyleRule> iterator() {
        // Iterates the HashMap values, so the order is unspecified.
        return entries.values().iterator();
    }

    public final void checkMutable() {
        if (frozen)
            throw new IllegalStateException();
    }

    public HashMap<String, StyleRule> entries;
    public StringIntMap index;
    public boolean frozen;
}
