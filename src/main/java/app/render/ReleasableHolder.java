/*
 * Base that keeps one AttributeContainer handle to release.
 */
package app.render;

public abstract class ReleasableHolder {
    public AttributeContainer handle;

    /**
     * Marks the handle dirty and drops it, so a second call does nothing.
     */
    public void release() {
        AttributeContainer h = this.handle;
        if (h != null) {
            h.markDirty();
            this.handle = null;
        }
    }
}
