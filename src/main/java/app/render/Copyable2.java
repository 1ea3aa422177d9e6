package app.render;

/**
 * A complex attribute value that is copied whenever the attribute is copied to another container.
 */
public interface Copyable2 {
    Copyable2 copy();

    /**
     * True when the value stands for the inherited one: it is then neither copied nor applied, and
     * a lookup goes on to the parent.
     */
    boolean isInherited();
}
