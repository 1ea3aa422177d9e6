/*
 * Holds a key, label and index; copy returns a shallow clone, and since the class is Cloneable the
 * wrapped exception does not occur.
 */
package app.render;

/**
 * A named value that can be copied.
 */
public final class NamedValue6 implements Cloneable {
    public String key;

    public String label;

    public int index;

    public final NamedValue6 copy() {
        Object clone;

        try {
            clone = clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }

        return (NamedValue6) clone;
    }
}
