package app.core;

/**
 * Pairs a name with an int array. values is never null right after construction.
 */
public final class NamedIntArray {

    public String name;
    public int[] values;

    public NamedIntArray(String name, int[] values) {
        this.name = name;
        // A null array becomes an empty one, so callers can read values.length without a null
        // check.
        this.values = values != null ? values : new int[0];
    }
}
