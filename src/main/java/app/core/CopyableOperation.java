/*
 * An operation that a renderer can apply, with a field for its owning drawable. It copies itself
 * through Object.clone, and a clone failure is rethrown as IllegalStateException.
 */
package app.core;

public abstract class CopyableOperation
        implements Cloneable {
    public abstract void applyTo(AbstractRenderer processor);

    public Drawable owner;

    public Object cloneSafely() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public CopyableOperation duplicate() {
        return (CopyableOperation) cloneSafely();
    }

    /** A shallow copy, as duplicate. */
    public CopyableOperation copy() {
        return (CopyableOperation) cloneSafely();
    }

}
