package app.render;

/**
 * Two values kept together; a cloned document gets a pair of its own holding the same values.
 */
public final class ValuePair {
    public Object first;
    public Object second;

    public ValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
