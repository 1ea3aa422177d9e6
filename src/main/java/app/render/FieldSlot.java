/*
 * Holds a run and an int index taken from flags; element starts null.
 */
package app.render;

public final class FieldSlot {

    public FieldSlot(NamedNode w, int flags) {
        run = w;
        element = null;
        index = flags;
    }

    public NamedNode run;
    public NamedElement element;
    public int index;
}
