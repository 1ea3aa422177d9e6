package app.render;

/**
 * The numbered properties of a chart data point. A property the table does not hold is looked up
 * in the table that its source's outer chain names, such as the series' line format.
 */
public final class AttributeTable implements Cloneable {
    public Scope source = new Scope();

    public final Object getAttributeValue(int key) {
        return this.source.lookup(key);
    }

    public final void setAttribute(int key, Object value) {
        this.source.put(key, value);
    }

    /**
     * The link from a table to the one it inherits from.
     */
    public static final class Inheritance implements Chainable, Cloneable {
        public AttributeTable owner;

        public Inheritance(AttributeTable owner) {
            this.owner = owner;
        }

        @Override
        public final Scope getScope() {
            return this.owner != null ? this.owner.source : null;
        }

        /**
         * The copy keeps pointing at the same table, so a copied point still inherits from its
         * series.
         */
        @Override
        public final Chainable copyChain() {
            try {
                return (Inheritance) this.clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
