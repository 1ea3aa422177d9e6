/*
 * Gives subclasses a shallow copy through clone and wraps the checked exception, which cannot
 * occur because the class is Cloneable.
 */
package app.render;

public abstract class CopyableStyle implements Cloneable {
    public final CopyableStyle copy() {
        try {
            return (CopyableStyle) clone();
        } catch (CloneNotSupportedException error) {
            throw new IllegalStateException(error);
        }
    }
}
