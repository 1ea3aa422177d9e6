package app.draw.shape;

// Resolution up the parent chain (missing values inherit from parent)
public final class ValueChain {
    public Object value;
    public ValueChain parent;

    public ValueChain(Object instance) {
        this.value = instance;
    }

    /**
     * Walks from this node up through its parents and returns the first non-null value. Returns
     * null only when every node in the chain is empty.
     */
    public final Object resolveValue() {
        ValueChain node = this;
        do {
            Object val = node.value;
            if (val != null) return val;
            node = node.parent;
        } while (node != null);
        return null;
    }
}
