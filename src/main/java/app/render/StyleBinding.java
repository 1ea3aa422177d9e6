/*
 * Holds a table attribute, a cell reference list and a pending flag, each set by the constructor.
 */
package app.render;

public final class StyleBinding {

    public Attribute2 table;
    public ObjectList2 cellRef;
    public boolean pending;

    public StyleBinding(Attribute2 action, ObjectList2 cellRef,
            boolean pending) {
        this.table = action;
        this.cellRef = cellRef;
        this.pending = pending;
    }
}
