package app.render;

public final class StyleBinding {

    public Attribute table;
    public ObjectList cellRef;
    public boolean pending;

    public StyleBinding(Attribute action, ObjectList cellRef,
            boolean pending) {
        this.table = action;
        this.cellRef = cellRef;
        this.pending = pending;
    }
}
