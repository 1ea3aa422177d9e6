/*
 * Accumulates a clip region in clipPath by combining incoming ClipRegion values under a numeric
 * mode, and exposes it through getRegion, intersected with the separate region field when both are
 * set. Every combine or clearRegion drops cachedPath and calls clearCache so anything derived from
 * the old clip is rebuilt.
 */
package app.core;

import android.graphics.Region;

public final class ClipRegion2 extends ClipPath {
    public ClipRegion clipPath; public ClipRegion region;

    public ClipRegion2(Rect2 rectangle) {
        super(rectangle);
    }

    public final void combine(ClipRegion path, int combineMode) {
        // On first use the accumulator is created lazily: mode 1 starts from a no-argument
        // ClipRegion, modes 2 to 4 start from the inherited bounds, and mode 5 needs no start
        // because it replaces clipPath outright.
        if (clipPath == null) {
            switch (combineMode) {
                case 1: {
                    clipPath = new ClipRegion();
                    break;
                }
                case 2:
                case 3:
                case 4: {
                    clipPath = new ClipRegion(bounds);
                    break;
                }
            }
        }
        switch (combineMode) {
            case 1: {
                clipPath.intersect(path);
                break;
            }
            case 2: {
                clipPath.region.op(path.region, Region.Op.UNION); // The specified region is the union of two existing regions.
                break;
            }
            case 3: { // XOR
                clipPath.region.op(path.region, Region.Op.XOR);
                break;
            }
            case 4: { // DIFFERENCE
                clipPath.region.op(path.region, Region.Op.DIFFERENCE);
                break;
            }
            case 5: {
                this.resetPath();
                clipPath = path.copy();
                break;
            }
        }
        this.cachedPath = null;
        this.clearCache();
    }

    @Override
    public final ClipRegion getRegion() {
        if (region == null && clipPath == null) {
            return null;
        }
        if (region == null) {
            return clipPath.copy();
        }
        if (clipPath == null) {
            return region.copy();
        }
        // With both fields set, a copy of region is intersected with clipPath and that copy is
        // returned.
        ClipRegion region = this.clipPath;
        ClipRegion region2 = this.region.copy();
        if (region != null) {
            region2.intersect(region);
        }
        return region2;
    }

    public final void resetPath() {
        if (clipPath != null) {
            ClipRegion.warmUp();
        }
        clipPath = null;
    }

    /**
     * Drops the cached clip path after the regions changed, and tells the page builder.
     */
    public final void clearRegion() {
        this.cachedPath = null;
        this.clearCache();
    }
}
