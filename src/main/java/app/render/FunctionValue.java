/*
 * Reads one integer value from a RenderNode's property cache, with the slot chosen by the kind
 * fixed at construction. Each getRecordType call re-reads the cache, so the result follows later
 * changes to it.
 */
package app.render;

public final class FunctionValue extends RecordBase2 {
    public RenderNode source;
    public int kind;

    public FunctionValue(int kindIn, RenderNode sourceIn) {
        this.kind = kindIn;
        this.source = sourceIn;
    }

    /**
     * Kinds 1, 2, 6, 7 and 9 read integer keys 7, 6, 4, 5 and 8 of source.cache. Kinds 4 and 5
     * read the IndexHolder slots 1 and 2. Kinds 3 and 8 turn the booleans in slots 3 and 0 into 1 or
     * 0.
     */
    @Override
    public final int getRecordType() {
        DefaultPropertySet result = null;
        int key = -1;
        int sourceKind = this.kind;
        if (sourceKind == 1) {
            result = this.source.cache;
            key = 7;
        } else if (sourceKind == 2) {
            result = this.source.cache;
            key = 6;
        } else if (sourceKind != 3) {
            if (sourceKind == 4) {
                return ((IndexHolder) this.source.cache.getValue(1)).value;
            }

            if (sourceKind == 5) {
                return ((IndexHolder) this.source.cache.getValue(2)).value;
            }

            if (sourceKind == 6) {
                result = this.source.cache;
                key = 4;
            } else if (sourceKind == 7) {
                result = this.source.cache;
                key = 5;
            } else if (sourceKind == 8) {
                // Unboxing expects slot 0 to hold a non-null Boolean; any other value type fails
                // with ClassCastException.
                boolean value = (Boolean) this.source.cache.getValue(0);
                return value ? 1 : 0;
            }

            if (sourceKind == 9) {
                result = this.source.cache;
                key = 8;
            }
        } else {
            boolean value = (Boolean) this.source.cache.getValue(3);
            return value ? 1 : 0;
        }

        // Only kinds 1, 2, 6, 7 and 9 reach this point with result set, and any kind outside 1 to
        // 9 throws below. For example, kind 6 unboxes key 4, so a null there fails with
        // NullPointerException.
        if (result != null) {
            return (Integer) result.getValue(key);
        }

        throw new IllegalStateException("Unexpected function argument.");
    }
}
