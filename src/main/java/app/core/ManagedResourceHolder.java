/*
 * Clip path that may hold a clip region. getRegion returns a copy of the held region, or null when
 * none is held. release drops the region, calling ClipRegion.warmUp first when one was held.
 */
package app.core;

public final class ManagedResourceHolder
extends ClipPath {
    public ClipRegion resource;

    @Override
    public final ClipRegion getRegion() {
        if (this.resource != null) {
            return this.resource.copy();
        }
        return null;
    }

    public final void release() {
        if (this.resource != null) {
            ClipRegion.warmUp();
        }
        this.resource = null;
    }

    public ManagedResourceHolder(Rect2 bounds) {
        super(bounds);
    }
}
