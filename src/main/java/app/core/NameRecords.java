package app.core;

/**
 * Helpers over the names of one name id, kept by language.
 */
public final class NameRecords {

    /**
     * The first name of record in whatever language, or null when it holds none.
     */
    public static String anyName(IntHashMap2 record) {
        for (Object name : record.values()) {
            if (name != null) {
                return (String) name;
            }
        }
        return null;
    }
}
