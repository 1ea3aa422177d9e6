/*
 * A Chainable that holds a Scope directly and returns it unchanged from getScope; copyChain
 * returns a clone whose scope is a copy, so the two carriers do not share it.
 */
package app.render;

/**
 * <p>Implementation of {@code Chainable} wrapping a {@code Scope}.</p>
 */
public final class PropertyCarrier implements Chainable, Cloneable {
    public Scope properties;

    /**
     * <p>Default constructor.</p>
     */
    public PropertyCarrier() {
    }

    /**
     * <p>Constructor.</p>
     *
     * @param p property hierarchy
     */
    public PropertyCarrier(Scope p) {
        this.properties = p;
    }

    @Override
    public final Scope getScope() {
        return this.properties;
    }

    /**
     * <p>Deep copy.</p>
     */
    @Override
    public final Chainable copyChain() {
        PropertyCarrier n;
        try {
            n = (PropertyCarrier) this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }

        if (this.properties != null) {
            // A carrier made by the default constructor has no scope, and its copy keeps that
            // null.
            n.properties = this.properties.copy();
        }

        return n;
    }
}
