package app.render;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The floating objects (each wrapped in a LayoutNode7) that a layout box keeps on one side, in
 * the order they were placed.
 */
public final class FloaterGroup implements Iterable {
    public ArrayList items = new ArrayList();
    /** The box that keeps the group (a page, or a line block for the inline ones). */
    public LayoutNode owner;

    /** A page's floaters are clipped to the page: those outside it do not push text. */
    public boolean isClipped() {
        return this.owner instanceof PageNode;
    }

    /**
     * The first floater that still pushes text, as the float manager of the owner finds it; 0 for
     * a group that no manager keeps.
     */
    public int getStartIndex() {
        FloatLayoutManager manager = null;
        if (this.owner instanceof PageNode && ((PageNode) this.owner).leftRange == this) {
            manager = ((PageNode) this.owner).getLeftSide(false);
        } else if (this.owner instanceof BlockLayoutBox && ((BlockLayoutBox) this.owner).leftFloats == this) {
            manager = ((BlockLayoutBox) this.owner).getLineLayout(false);
        }
        return manager != null ? manager.findFirstCandidate() : 0;
    }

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
     * The impact registered in the group for the floating element, or null.
     */
    public LayoutNode7 find(Object element) {
        for (Object item : this.items) {
            LayoutNode7 impact = (LayoutNode7) item;
            if (impact.element == element) {
                return impact;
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

    /**
     * The model part that the layout of owner restarts from for the floater: the owner of the
     * floater's base node, once the floater's node no longer stands in owner (a split moved it on);
     * null while it still does.
     */
    public static LayoutNode5 resolveLayout(LayoutNode7 wrap, BlockLayoutBox owner) {
        for (LayoutNode node = wrap.node; node != null; node = node.getParent2()) {
            if (node == owner) {
                return null;
            }
        }
        LayoutNode base = wrap.getBaseNode();
        return base != null ? base.getOwner() : null;
    }

    /**
     * Records whether the floater of the group is placed: a placed one has its area measured
     * again where its anchor now stands, an unplaced one drops its measured area.
     */
    public void update(LayoutNode7 wrap, boolean placed) {
        wrap.placed = placed;
        if (placed) {
            wrap.refreshBounds();
        } else {
            wrap.clearCaches();
        }
    }

    public LayoutNode7 get(int index) {
        return (LayoutNode7) this.items.get(index);
    }

    public int getCount() {
        return this.items.size();
    }

    public int size() {
        return this.items.size();
    }

    public ArrayList getNodes() {
        return this.items;
    }

    public void clear() {
        this.items.clear();
    }

    /**
     * Appends the wrap, or puts it first when atStart is set.
     */
    public void add(Object wrap, boolean atStart) {
        if (atStart) {
            this.items.add(0, wrap);
        } else {
            this.items.add(wrap);
        }
    }

    /**
     * Takes the wraps from the last one back to the wrap of the element out of the group, and
     * hands their layout nodes, in group order, to the floats of target (when there is one).
     * True when wraps were taken out; the element not in the group changes nothing.
     */
    public boolean popUntil(Object element, FloatLayoutManager target) {
        int start = this.items.size() - 1;
        while (start >= 0 && ((LayoutNode7) this.items.get(start)).element != element) {
            start--;
        }
        if (start < 0) {
            return false;
        }
        List tail = this.items.subList(start, this.items.size());
        if (target != null) {
            for (Object item : tail) {
                target.floats.add(((LayoutNode7) item).node);
            }
        }
        tail.clear();
        return true;
    }
}
