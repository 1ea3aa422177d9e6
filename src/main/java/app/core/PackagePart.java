/*
 * Tracks a part's index, its owning provider, a numeric state, and modified and writable flags
 * that both start true.
 */
package app.core;

public final class PackagePart implements Cloneable {

    public int index;
    public ResourceProvider parent;
    public int state = 0;
    public boolean modified;
    public boolean writable;

    public PackagePart(ResourceProvider parent) {
        this.index = 0;
        this.parent = parent;
        this.modified = true;
        this.writable = true;
    }

    public final boolean isInitial() {
        return this.state == 0;
    }

    /**
     * Ready accepts state 0 or 1, while isInitial accepts state 0 only.
     */
    public final boolean isReady() {
        return this.state == 0 || this.state == 1;
    }
}
