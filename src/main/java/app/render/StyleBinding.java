package app.render;

public final class StyleBinding {

    public Attribute2 table;
    public ObjectList cellRef;
    public boolean pending;

    public StyleBinding(Attribute2 action, ObjectList cellRef,
            boolean pending) {
        this.table = action;
        this.cellRef = cellRef;
        this.pending = pending;
    }
}
