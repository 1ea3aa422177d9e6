package app.style;

import java.io.Serializable;

/**
 * A property map that is held as a single value, for example in an ObjectValue. Subclasses extend
 * Body, which ValueLookup reads.
 */
public abstract class ContainerValue extends ValueLookup implements Cloneable, Serializable {

    /**
     * A shallow copy of the same class; Body gives the copy its own property array.
     */
    public ContainerValue copy() {
        try {
            return (ContainerValue) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
