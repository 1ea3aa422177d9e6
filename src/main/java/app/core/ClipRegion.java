/*
 * Holds an android Region as a clip area. It starts as a very large square that means no clipping,
 * and it can also be built from a rectangle or a Path. It can be copied, transformed or
 * translated, and combined in place with another ClipRegion.
 */
package app.core;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

public final class ClipRegion implements Cloneable {
    public Region region;
    /**
     * A square 8388608 units wide centred on the origin, used as the unclipped region.
     */
    public static final Rect2 region_max_rect = new Rect2(-4.194304E06F, -4.194304E06F, 8.388608E06F, 8.388608E06F);
    public static final Region infinite = rectToRegion(region_max_rect);
    public static void warmUp() {
        // Intentionally empty.
    }
    public static void cleanUp() {
        // Intentionally empty.
    }
    public ClipRegion() {
        region = rectToRegion(region_max_rect);
    }
    public ClipRegion(Rect2 rect) {
        region = rectToRegion(rect);
    }
    public ClipRegion(Path path) {
        region = new Region();
        RectF rf = new RectF();
        path.computeBounds(rf, false);
        // The bounds are cast to int, which truncates toward zero, before they are used as the
        // clip for setPath.
        Region c = new Region((int)rf.left, (int)rf.top, (int)rf.right, (int)rf.bottom);
        region.setPath(path, c);
    }
    public static Region rectToRegion(Rect2 rect) {
        float x = rect.x;
        float y = rect.y;
        float w = rect.width;
        float h = rect.height;
        // Negative sizes are normalised by moving the origin: (10, 10, -4, -4) becomes 6..10 on
        // both axes. The corners are then rounded to whole pixels.
        if (h < 0.0f) {
            y += h;
            h = -h;
        }
        if (w < 0.0f) {
            x += w;
            w = -w;
        }
        Rect rect2 = new Rect(Math.round(x), Math.round(y), Math.round(x + w), Math.round(y + h));
        return new Region(rect2);
    }

    public final ClipRegion copy() {
        ClipRegion r2;
        try {
            r2 = (ClipRegion) clone();
        }
        catch(CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        // clone() is shallow, so the Region is duplicated to keep the copy independent of this
        // one.
        r2.region = new Region(region);
        return r2;
    }
    public void transform(Matrix matrix) {
        // The boundary outline is transformed and filled again, clipped to the mapped bounding
        // box, so scaling and rotation work as well as shifts.
        Path path = region.getBoundaryPath();
        path.transform(matrix);
        RectF rect = new RectF(region.getBounds());
        matrix.mapRect(rect);
        Region newRegion = new Region((int)rect.left, (int)rect.top, (int)rect.right, (int)rect.bottom);
        region.setPath(path, newRegion);
    }
    public void translate(float x, float y) {
        // The unclipped region is left unmoved; other offsets are truncated to ints.
        if (region.equals(infinite)) {
            return;
        }
        region.translate((int)x, (int)y);
    }
    public void xor(ClipRegion that) {
        region.op(that.region, Region.Op.XOR);
    }
    public void union(ClipRegion that) {
        region.op(that.region, Region.Op.UNION);
    }
    public void difference(ClipRegion that) {
        region.op(that.region, Region.Op.DIFFERENCE);
    }
    public void intersect(ClipRegion that) {
        if (that == null) {
            return;
        }
        // A null or empty argument leaves this region unchanged instead of emptying it.
        if (that.region.isEmpty()) {
            return;
        }
        region.op(that.region, Region.Op.INTERSECT);
    }
}
