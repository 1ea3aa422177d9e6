/*
 * Stores numbered properties in a Scope whose outer source refers to the shared DEFAULTS instance,
 * which the static block fills. set writes only to this instance's dictionary, and get resolves
 * values through Scope.lookup. copy and copyChain give each copy its own Scope.
 */
package app.render;

public final class PropertyMap3 implements Cloneable {

    public static PropertyMap3 DEFAULTS;

    static {
        // While DEFAULTS is being constructed the field is still null, so its own source has a
        // null owner and its chain ends there.
        PropertyMap3 first = DEFAULTS = new PropertyMap3();
        Double zero = 0.0d;
        first.set(0, zero);
        DEFAULTS.set(1, Boolean.FALSE);
        PropertyMap3 current = DEFAULTS;
        Boolean no = Boolean.FALSE;
        Integer two = 2;
        current.set(2, no);
        DEFAULTS.set(3, zero);
        DEFAULTS.set(4, Double.NaN);
        DEFAULTS.set(5, null);
        DEFAULTS.set(6, two);
        DEFAULTS.set(7, two);
        DEFAULTS.set(9, null);
        DEFAULTS.set(10, 1);
    }

    public Scope table;

    public PropertyMap3() {
        PropertyMap3 defaultsToUse = DEFAULTS;
        Scope scope = new Scope();
        this.table = scope;
        // Both branches yield DEFAULTS, so every instance built after the static block chains to
        // the same defaults.
        PropertyMapSource source = new PropertyMapSource(defaultsToUse == null ? DEFAULTS : defaultsToUse);
        scope.outer = source;
    }

    public final void set(final int index, Object value) {
        table.dictionary.put(index, value, false);
    }

    public final PropertyMap3 copy() {
        PropertyMap3 result;
        try {
            // Object.clone is shallow, so assigning table.copy() keeps the clone from holding the
            // original's Scope reference.
            result = (PropertyMap3) clone();
        } catch (CloneNotSupportedException exception) {
            throw new IllegalStateException(exception);
        }
        Scope scope = table.copy();
        result.table = scope;
        return (result);
    }

    public final Object get(final int offset) {
        return table.lookup(offset);
    }

    public static final class PropertyMapSource implements Chainable, Cloneable {

        public PropertyMap3 owner;

        public PropertyMapSource(final PropertyMap3 owner2) {
            this.owner = owner2;
        }

        @Override
        public final Scope getScope() {
            return owner != null ? owner.table : null;
        }

        @Override
        public final Chainable copyChain() {
            PropertyMapSource result;
            try {
                result = (PropertyMapSource) clone();
            } catch (CloneNotSupportedException exception) {
                throw new IllegalStateException(exception);
            }
            // The owner map is copied along with the chain; a null owner, as on the source of
            // DEFAULTS itself, stays null.
            if (owner != null) {
                PropertyMap3 copied = owner.copy();
                result.owner = copied;
            }
            return (result);
        }
    }
}
