package app.core;

/**
 * Entries of a table keyed by path: a key with two values.
 */
public final class EntryTable {
    private EntryTable() {
    }

    public static final class Entry {
        public final String key;
        public final String value;
        public final String value2;

        public Entry(String key, String value, String value2) {
            this.key = key;
            this.value = value;
            this.value2 = value2;
        }
    }
}
