/*
 * Visitor step that, after the base visit, pre-scales the transform of each folder's type-2
 * attributes by the inherited scale. Each attributes object is recorded in a map, so one shared by
 * several folders is scaled only once.
 */
package app.core;

import java.util.HashMap;

public final class SeenTracker extends ScaleBase {
    public HashMap seen;

    public SeenTracker() {
        this.seen = new HashMap();
    }

    @Override
    public final void visit(ContainerNode2 folder) {
        super.visit(folder);
        Brush fillStyle = folder.attributes;
        if (fillStyle != null && fillStyle.type == 2 && !this.seen.containsKey(fillStyle)) {
           AffineTransform transform = ((AbstractPaintState)folder.attributes).getTransform();
           transform.preScale(this.scale, this.scale, 1);
           this.seen.put(folder.attributes, (Object)null);
        }

    }
}
