package app.render;

/**
 * The type data of a structured document tag: getType gives the tag's type code, and each code
 * has its own subclass with the settings of that kind of tag.
 */
public abstract class TypeBase implements Cloneable {
    public abstract int getType();

    /** A copy for a cloned tag; subclasses that hold mutable parts copy them too. */
    public TypeBase copy() {
        return (TypeBase) this.duplicate();
    }

    /** Shallow clone. CloneNotSupportedException is rethrown unchecked. */
    public Object duplicate() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
