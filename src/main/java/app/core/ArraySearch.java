package app.core;

/**
 * Searches in arrays.
 */
public final class ArraySearch {

    /**
     * Whether one of the strings equals value; null matches a null entry.
     */
    public static boolean containsString(String[] strings, String value) {
        for (String s : strings) {
            if (value == null ? s == null : value.equals(s)) {
                return true;
            }
        }
        return false;
    }
}
