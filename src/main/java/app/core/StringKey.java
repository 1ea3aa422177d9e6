package app.core;

/**
 * A string as a key of a hash table: two keys are equal when their strings are, character for
 * character.
 */
public final class StringKey {
    public final String value;

    public StringKey(String value) {
        if (value == null) {
            throw new NullPointerException("value");
        }
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof StringKey && ((StringKey) obj).value.equals(this.value);
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }
}
