package app.render;

public abstract class ReleasableHolder {
    public PropList handle;

    /**
     * Marks the handle dirty once and drops it; repeat calls do nothing.
     */
    public void release() {
        PropList h = this.handle;
        if (h != null) {
            h.markDirty();
            this.handle = null;
        }
    }
}
