/*
 * Two-way map between string keys and int codes: intMap maps each key to its code and objMap maps
 * each code to its key, and putInt and putString update both together. Integer.MIN_VALUE marks a
 * missing code and null marks a missing key. The getters fall back to a default, or throw when the
 * default is itself that marker. The many methods at the end only forward to the four lookups.
 */
package app.core;

public final class PropertyMap {

    public final StringIntMap intMap;
    public final IntHashMap2 objMap;
    // Callers name the two maps by their roles; these are the same two objects, not copies.
    public final StringIntMap byName, nameToValue, byKeyword;
    public final IntHashMap2 byValue, valueToName, byCode;

    public PropertyMap() {
        this(true);
    }

    /**
     * caseSensitive only sets ignoreCase on the key map; the code map is keyed by int and is not
     * affected. Both maps start at capacity 0.
     */
    public PropertyMap(boolean caseSensitive) {
        intMap = new StringIntMap(0);
        intMap.ignoreCase = !caseSensitive;
        objMap = new IntHashMap2(0);
        byName = nameToValue = byKeyword = intMap;
        byValue = valueToName = byCode = objMap;
    }

    /**
     * Because MIN_VALUE is the marker, a code stored with that value cannot be told apart from a
     * missing one.
     */
    public static boolean isMissing(int c) {
        return c == Integer.MIN_VALUE;
    }

    /**
     * Passes the marker as the default, so a missing key always throws here.
     */
    public int getInt(String key) {
        return getIntOrDefault(key, Integer.MIN_VALUE);
    }

    /**
     * For example, with key "a" missing, a default of 7 returns 7, while a default of
     * Integer.MIN_VALUE throws.
     */
    public int getIntOrDefault(String key, int def) {
        int i = findInt(key);
        if (!isMissing(i)) return i;
        if (isMissing(def)) throw new IllegalStateException("A value for the specified key is missing and the default value is not provided.");
        return def;
    }

    /**
     * Writes both directions in one call; putString does the same with its arguments in the other
     * order.
     */
    public void putInt(String key, int value) {
        intMap.put(key, value, true);
        objMap.addEntry(value, key, true);
    }

    public String getString(int value) {
        return getStringOrDefault(value, null);
    }

    /**
     * A null default means throw, so getString always throws when the code has no string.
     */
    public String getStringOrDefault(int value, String def) {
        String v = findString(value);
        if (v != null) return v;
        if (def == null) throw new IllegalStateException("A value for the specified key is missing and the default value is not provided.");
        return def;
    }

    public void putString(int value, String key) {
        intMap.put(key, value, true);
        objMap.addEntry(value, key, true);
    }

    /**
     * The MIN_VALUE marker returns null without querying the map; IntHashMap2.isNull decides
     * whether the stored entry counts as absent.
     */
    public String findString(int value) {
        if (isMissing(value)) return null;
        Object q = objMap.get(value);
        return IntHashMap2.isNull(q) ? null : ((String)q);
    }

    /**
     * A null key returns the marker without reaching intMap, and the map's own missing result is
     * turned into Integer.MIN_VALUE.
     */
    public int findInt(String key) {
        if (key == null) return Integer.MIN_VALUE;
        int p = intMap.get(key);
        return StringIntMap.isMissing(p) ? Integer.MIN_VALUE : p;
    }

    // Callers use these names for the lookups above.
    public int lookup(String key) { return findInt(key); }
    // A code with no string gives null here, where get and getName throw.
    public String lookup(int value) { return findString(value); }
    /**
     * These key aliases throw only when the key is missing and def is Integer.MIN_VALUE.
     */
    public int lookupValue(String key) { return findInt(key); }
    public int parse(String key, int def) { return getIntOrDefault(key, def); }
    public int lookup(String key, int def) { return getIntOrDefault(key, def); }
    public int parseValue(String key, int def) { return getIntOrDefault(key, def); }
    public int indexOfOrDefault(String key, int def) { return getIntOrDefault(key, def); }
    public int lookupOrDefault(String key, int def) { return getIntOrDefault(key, def); }
    /**
     * These four aliases throw when the code has no string.
     */
    public String get(int value) { return getString(value); }
    public String getName(int value) { return getString(value); }
    public String nameOf(int value) { return getString(value); }
    public String getKeyword(int value) { return getString(value); }
    /**
     * These aliases return def for a missing code, and throw only when def is null.
     */
    public String get(int value, String def) { return getStringOrDefault(value, def); }
    public String getName(int value, String def) { return getStringOrDefault(value, def); }
    public String nameOf(int value, String def) { return getStringOrDefault(value, def); }
    public String getKeywordOrDefault(int value, String def) { return getStringOrDefault(value, def); }
    public String format(int value, String def) { return getStringOrDefault(value, def); }
    public String formatName(int value, String def) { return getStringOrDefault(value, def); }
    public String nameFor(int value, String def) { return getStringOrDefault(value, def); }
    public String getOrDefault(int value, String def) { return getStringOrDefault(value, def); }
    public String lookup(int value, String def) { return getStringOrDefault(value, def); }
    public String lookupName(int value, String def) { return getStringOrDefault(value, def); }
    public String lookupOrDefault(int value, String def) { return getStringOrDefault(value, def); }
}
