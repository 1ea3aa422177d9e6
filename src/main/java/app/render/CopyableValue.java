/*
 * Holds one double and copies itself through Object.clone, rethrowing a CloneNotSupportedException
 * as IllegalStateException.
 */
package app.render;

public final class CopyableValue implements Cloneable {

    public double value;

    public final CopyableValue copy() {
        try {
            CopyableValue copy = (CopyableValue) clone();
            return copy;
        } catch (CloneNotSupportedException exc) {
            throw new IllegalStateException(exc);
        }
    }
}
