package app.render;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The floating objects (each wrapped in a LayoutNode7) that a layout box keeps on one side, in
 * the order they were placed.
 */
public final class FloaterGroup implements Iterable {
    public ArrayList items = new ArrayList();

    @Override
    public Iterator iterator() {
        return this.items.iterator();
    }

    /**
     * The wrap of the floating object, or null when the object is not in the group.
     */
    public LayoutNode7 findEntry(Object element) {
        for (Object item : this.items) {
            LayoutNode7 wrap = (LayoutNode7) item;
            if (wrap.element == element || wrap.node == element) {
                return wrap;
            }
        }
        return null;
    }

    /**
     * Drops the wraps of the layout node from the group.
     */
    public void remove(LayoutNode node) {
        for (int i = this.items.size() - 1; i >= 0; i--) {
            if (((LayoutNode7) this.items.get(i)).node == node) {
                this.items.remove(i);
            }
        }
    }
}
