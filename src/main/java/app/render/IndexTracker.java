package app.render;

import java.util.ArrayList;

/**
 * Finds, in document order, the nodes of a range that are among the given shapes. matched holds,
 * for each target, its index in the shape list.
 */
public final class IndexTracker {
    public ElementRange range;
    public ArrayList shapes;
    public ArrayList matched = new ArrayList();

    public IndexTracker(ElementRange range, ArrayList shapes) {
        this.range = range;
        this.shapes = shapes;
    }

    /**
     * A node met twice is collected once. matched is refilled on each call.
     */
    public final ArrayList collectTargets() {
        ArrayList targets = new ArrayList();
        this.matched = new ArrayList();
        LayoutCursor cursor = new LayoutCursor(this.range);
        while (cursor.hasNext()) {
            Node2 node = cursor.currentMatch();
            int index = this.shapes.indexOf(node);
            if (index >= 0 && !targets.contains(node)) {
                targets.add(node);
                this.matched.add(index);
            }
        }
        return targets;
    }
}
