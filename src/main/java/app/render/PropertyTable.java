/*
 * A table of integer-keyed properties whose Scope is linked through a TableRef to the shared
 * defaults table, so get reads through Scope.lookup over that chain. copy and TableRef.copyChain
 * give a duplicate its own Scope and its own owner table rather than the original's references.
 */
package app.render;

public final class PropertyTable implements Cloneable {
    public static PropertyTable defaults;
    public Scope table = new Scope();

    static {
        // When this constructor runs, defaults is still null, so the defaults' TableRef has a null
        // owner and getScope returns null, ending the chain there.
        defaults = new PropertyTable();
        defaults.put(0, 0);
        defaults.put(1, 7);
        defaults.put(2, new Border());
        defaults.put(3, null);
    }

    public final void put(int key, Object value) {
        this.table.put(key, value);
    }

    public PropertyTable() {
        this.table.outer = new TableRef(defaults);
    }

    /**
     * Object.clone copies fields shallowly; the table field is then replaced with table.copy(), so
     * the clone does not keep the original's Scope reference. CloneNotSupportedException cannot
     * occur because the class implements Cloneable.
     */
    public final PropertyTable copy() {
        try {
            PropertyTable clone = (PropertyTable) clone();
            clone.table = this.table.copy();
            return clone;
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public final Object get(int key) {
        return this.table.lookup(key);
    }

    public static final class TableRef implements Chainable, Cloneable {
        public PropertyTable owner;

        public TableRef(PropertyTable owner2) {
            this.owner = owner2;
        }

        @Override // app.render.Chainable
        public final Scope getScope() {
            PropertyTable propertyTable = this.owner;
            if (propertyTable != null) {
                return propertyTable.table;
            }
            return null;
        }

        @Override // app.render.Chainable
        public final Chainable copyChain() {
            // The owner is copied as well, when there is one, so a copied chain points at its own
            // PropertyTable.
            try {
                TableRef tableRef = (TableRef) clone();
                if (this.owner != null) {
                    tableRef.owner = this.owner.copy();
                }
                return tableRef;
            } catch (CloneNotSupportedException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }
}
