/*
 * Runs a subclass's execute on a field after creating its result and applying part 1. When locking
 * is on, it then renders part 1 into a section taken before those steps.
 */
package app.render;

public abstract class ScopedAction {

    public FieldBase owner;
    public boolean lockEnabled;

    public abstract void execute();

    public ScopedAction(FieldBase field, boolean lockEnabled) {
        this.owner = field;
        this.lockEnabled = lockEnabled;
    }

    /**
     * Locking is on by default.
     */
    public ScopedAction(FieldBase field) {
        this.owner = field;
        this.lockEnabled = true;
    }

    public final void executeWithLock() {
        Renderable2 m = null;
        if (lockEnabled) {
            m = owner.getValidator().createFilters().getSection();
        }

        owner.createResult(true);
        owner.applyPart(1);

        execute();

        if (m != null)
            m.render(owner.getPart(1));
    }
}
