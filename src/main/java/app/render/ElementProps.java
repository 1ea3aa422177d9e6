/*
 * Holds numbered element properties in a Scope whose outer source points at the shared DEFAULTS
 * instance, so each instance stores only its own values. The static block fills DEFAULTS, and copy
 * and the inner source's copyChain give each copy its own Scope.
 */
package app.render;

import java.util.ArrayList;

public final class ElementProps implements Cloneable {

    public static ElementProps DEFAULTS;

    static {
        // DEFAULTS is still null while its own constructor runs, so its source has a null owner
        // and getScope returns null for it; it also receives the per-instance entries the
        // constructor adds.
        ElementProps first = DEFAULTS = new ElementProps();
        Integer zero = 0;
        first.set(0, zero);
        DEFAULTS.set(1, zero);
        DEFAULTS.set(2, zero);
        DEFAULTS.set(3, null);
        DEFAULTS.set(5, Boolean.FALSE);
        DEFAULTS.set(7, Boolean.FALSE);
        Integer oneFifty = 150;
        DEFAULTS.set(10, oneFifty);
        DEFAULTS.set(11, oneFifty);
        DEFAULTS.set(12, 3);
        DEFAULTS.set(14, Boolean.FALSE);
        DEFAULTS.set(15, zero);
        DEFAULTS.set(16, zero);
        DEFAULTS.set(17, zero);
        DEFAULTS.set(18, Boolean.FALSE);
        DEFAULTS.set(19, zero);
        DEFAULTS.set(20, Boolean.FALSE);
        DEFAULTS.set(9, Boolean.FALSE);
        DEFAULTS.set(21, zero);
        DEFAULTS.set(22, zero);
        DEFAULTS.set(23, 10);
        DEFAULTS.set(24, Boolean.FALSE);
        DEFAULTS.set(25, Boolean.FALSE);
        DEFAULTS.set(27, new int[0]);
        DEFAULTS.set(28, 1);
        DEFAULTS.set(29, 75);
        DEFAULTS.set(30, Double.NaN);
        DEFAULTS.set(31, zero);
        DEFAULTS.set(32, 2);
        DEFAULTS.set(33, 3);
        DEFAULTS.set(35, Boolean.FALSE);
        DEFAULTS.set(36, null);
    }

    public Scope table;

    public ElementProps() {
        Scope scope = new Scope();
        this.table = scope;
        ElementPropsSource source = new ElementPropsSource(DEFAULTS);
        scope.outer = source;
        // Entries 4, 6, 8, 13 and 34 are placed in each instance's own table, giving every
        // instance its own list, Border and ShapeProps2 objects.
        table.put(13, new ArrayList());
        table.put(4, new Border());
        table.put(6, new Border());
        table.put(8, new Border());
        table.put(34, new ShapeProps2());
    }

    public final void set(final int index, Object value) {
        table.dictionary.put(index, value, false);
    }

    /**
     * get reads only this instance's dictionary, whereas read goes through Scope.lookup.
     */
    public final Object get(final int index) {
        return table.dictionary.get(index);
    }

    public final ElementProps copy() {
        ElementProps result;
        try {
            // Object.clone is shallow, so the table reference is replaced with table.copy() below.
            result = (ElementProps) clone();
        } catch (CloneNotSupportedException exception) {
            throw new IllegalStateException(exception);
        }
        Scope scope = table.copy();
        result.table = scope;
        return (result);
    }

    public final Object read(final int index) {
        return table.lookup(index);
    }

    public static final class ElementPropsSource implements Chainable, Cloneable {

        public ElementProps owner;

        public ElementPropsSource(final ElementProps owner2) {
            this.owner = owner2;
        }

        @Override
        public final Scope getScope() {
            return owner != null ? owner.table : null;
        }

        @Override
        public final Chainable copyChain() {
            ElementPropsSource result;
            try {
                result = (ElementPropsSource) clone();
            } catch (CloneNotSupportedException exception) {
                throw new IllegalStateException(exception);
            }
            if (owner != null) {
                // The owner is copied as well, so the copied chain does not refer back to the
                // original properties; a null owner stays null.
                ElementProps copied = owner.copy();
                result.owner = copied;
            }
            return (result);
        }
    }
}
