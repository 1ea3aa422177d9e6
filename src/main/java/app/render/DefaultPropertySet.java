/*
 * A property set that stores values by integer ID in its own Scope, whose outer link points
 * through a DefaultsHolder at a shared default instance that the static block builds and fills for
 * IDs 0 to 8. applyStyle hands a set to a builder's cache through the same kind of holder.
 * deepCopy and copyChain duplicate scopes so that copies do not share them.
 */
package app.render;

/**
 * <p>A directly settable set of default properties.</p>
 */
public final class DefaultPropertySet extends StyleBase implements Cloneable {
    public static DefaultPropertySet defaultInstance;

    public Scope values;

    static {
        // While this constructor runs, defaultInstance is still null, so the default instance's
        // own holder wraps null and its getScope returns null, which ends the chain there.
        defaultInstance = new DefaultPropertySet();

        defaultInstance.setValue(0, Boolean.FALSE);
        defaultInstance.setValue(1, new IndexHolder(-1));
        defaultInstance.setValue(2, new IndexHolder(-1));
        defaultInstance.setValue(3, Boolean.FALSE);
        defaultInstance.setValue(4, 0);
        defaultInstance.setValue(5, 3);
        defaultInstance.setValue(6, 1);
        defaultInstance.setValue(7, 0);
        defaultInstance.setValue(8, 1);
    }

    /**
     * <p>Default constructor.</p>
     */
    public DefaultPropertySet() {
        this.values = new Scope();
        this.values.outer = new DefaultsHolder(defaultInstance);
    }

    /**
     * <p>Get value given a property ID.</p>
     *
     * @param p property ID
     */
    public final Object getValue(int p) {
        return this.values.lookup(p);
    }

    /**
     * <p>Set value of property ID.</p>
     *
     * @param sourceScope property ID
     * @param value value
     */
    public final void setValue(int sourceScope, Object value) {
        // Writes only to this set's own dictionary; the shared defaults reached through the outer
        // link stay unchanged.
        this.values.dictionary.put(sourceScope, value, false);
    }

    @Override
    public final int styleIndex() {
        return 6;
    }

    @Override
    public final void applyStyle(LinkBuilder h) {
        // Wraps this set itself, not a copy, so later changes to this set show through the
        // builder's cache.
        h.last.cache.values.outer = new DefaultsHolder(this);
    }

    /**
     * <p>Implementation of {@code Chainable} wrapping {@code DefaultPropertySet}.</p>
     */
    public static final class DefaultsHolder implements Chainable, Cloneable {
        public DefaultPropertySet owner;

        /**
         * <p>Constructor.</p>
         */
        public DefaultsHolder(DefaultPropertySet p) {
            this.owner = p;
        }

        @Override
        public final Scope getScope() {
            return this.owner != null ? this.owner.values : null;
        }

        @Override
        public final Chainable copyChain() {
            DefaultsHolder n;
            try {
                // A shallow clone would share owner, so owner is replaced with a deep copy; a null
                // owner stays null.
                n = (DefaultsHolder) this.clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
            n.owner = this.owner != null ? this.owner.deepCopy() : null;
            return n;
        }
    }

    /**
     * <p>Make a deep copy.</p>
     */
    public final DefaultPropertySet deepCopy() {
        DefaultPropertySet clone;
        try {
            clone = (DefaultPropertySet) this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }

        // The shallow clone shares values and attributes with the original, so both are replaced;
        // attributes stay null when the original has none.
        clone.values = this.values.copy();
        if (this.attributes != null) {
            clone.attributes = this.copyAttributes();
        }
        return clone;
    }
}
