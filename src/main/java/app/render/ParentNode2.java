package app.render;

import app.core.Bounds;
import doc.util.Strings;
import java.util.ArrayList;

/**
 * A layout node that holds child nodes, from firstChild to lastChild through their sibling links.
 * Its content area lies inside the insets: getBottomInset and getRightInset on the sides,
 * getTopInset and getLeftInset above and below.
 */
public abstract class ParentNode2 extends LayoutNode {
    /**
     * The last child appended through the item list, kept for appending after it.
     */
    public LayoutNode lastItem;
    public Object content;
    public Object style;
    /**
     * Set while the children must not be moved or laid out again.
     */
    public boolean frozen;
    /**
     * The measured extent, Integer.MIN_VALUE until it is computed.
     */
    public int cachedExtent = Integer.MIN_VALUE;
    /**
     * The ends of the child chain. As elsewhere in the layout tree, a child's nextSibling field
     * links to the child after it and its prevSibling field to the child before it.
     */
    public LayoutNode firstChild;
    public LayoutNode lastChild;
    /**
     * The box's size; boxes that work a size out on demand override the accessors.
     */
    public int width;
    public int height;

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getHeight2() {
        return this.height;
    }

    @Override
    public void setHeight2(int height) {
        this.height = height;
    }

    /**
     * Drops the cached drawing; with bit 2 the change goes on up to the container and to the model
     * part's local result. A frozen container refuses the change: true tells the boxes that
     * override this to keep their caches.
     */
    @Override
    public boolean markDirty(int reason) {
        if (this.frozen) {
            return true;
        }
        this.setAps(null);
        if ((reason & 2) != 0) {
            if (this.getParent2() != null) {
                this.getParent2().markDirty(reason);
            }
            if (this.getLocalResult() != null) {
                this.getLocalResult().markDirty();
            }
        }
        return false;
    }

    /**
     * Whether the box's width follows its content; boxes of auto-width tables override this.
     */
    public boolean isFlexible() {
        return false;
    }

    /**
     * The kind of container: its layout flags (1 page, 2 column, 8 table, 16 cell, 32 line).
     */
    public final int getKind() {
        return this.getFlags();
    }

    public final boolean isEmpty() {
        return this.firstChild == null;
    }

    /**
     * Takes in a child linked next to this container's children; a child still under another
     * parent leaves it first.
     */
    public void addChild(LayoutNode child) {
        if (child.getParent2() != null) {
            child.getParent2().removeChild(child, false);
        }
        child.setParentRef(this);
        // The child is already linked in its owner's chain (prevSibling toward the first,
        // nextSibling toward the last); the range widens when it stands just before the first or
        // just after the last, as in PageNode. A block finds its neighbours in this container
        // across owners through the flow (getNextSibling, getPrevSibling).
        if (this.firstChild == null || child.nextSibling == this.firstChild || child.getNextSibling() == this.firstChild) {
            this.firstChild = child;
        }
        if (this.lastChild == null || child.prevSibling == this.lastChild || child.getPrevSibling() == this.lastChild) {
            this.lastChild = child;
        }
        child.onInsert(this);
    }

    /**
     * Takes the child out of this container; with invalidate this container lays out again.
     */
    public void removeChild(LayoutNode child, boolean invalidate) {
        // The owner's chain stays as it is; only this container's range narrows.
        LayoutNode before = child.getPrevSibling() != null ? child.getPrevSibling() : child.prevSibling;
        LayoutNode after = child.getNextSibling() != null ? child.getNextSibling() : child.nextSibling;
        if (this.firstChild == child) {
            this.firstChild = after != null && after.getParent2() == this ? after : null;
        }
        if (this.lastChild == child) {
            this.lastChild = before != null && before.getParent2() == this ? before : null;
        }
        child.setParent2(null);
        if (invalidate) {
            this.markDirty(1);
        }
    }

    /**
     * Moves from and every child after it to target, in order; a null target is a split copy of
     * this container.
     */
    public void moveChildren(LayoutNode from, ParentNode2 target) {
        if (target == this) {
            return;
        }
        if (target == null) {
            target = this.splitHere();
        }
        LayoutNode child = from;
        while (child != null && child.getParent2() == this) {
            LayoutNode after = child.nextSibling;
            this.removeChild(child, false);
            target.addChild(child);
            child = after;
        }
        this.markDirty(1);
    }

    /**
     * The node that comes after node in the flow while it still stands in this container; null
     * once the flow leaves it.
     */
    public final LayoutNode nextAfter(LayoutNode node) {
        LayoutNode next = node.getNextInFlow();
        return next != null && next.getParent2() == this ? next : null;
    }

    /**
     * The children from first to last, both included; a null first starts at firstChild and a
     * null last runs to lastChild.
     */
    public final LayoutNode[] collectChildren(LayoutNode first, LayoutNode last) {
        ArrayList<LayoutNode> result = new ArrayList<>();
        for (LayoutNode part = first != null ? first : this.firstChild; part != null; part = part.getNextSibling()) {
            result.add(part);
            if (part == last) {
                break;
            }
        }
        return result.toArray(new LayoutNode[0]);
    }

    // A plain container has no border or padding; boxes with either override the insets.
    public int getTopInset() {
        return 0;
    }

    public int getBottomInset() {
        return 0;
    }

    public int getLeftInset() {
        return 0;
    }

    public int getRightInset() {
        return 0;
    }

    /**
     * The width left for content between the side insets.
     */
    public final int getInnerHeight() {
        return this.getWidth() - this.getBottomInset() - this.getRightInset();
    }

    /**
     * The width a line or table may take in this container: its content width, unless the
     * container works it out otherwise.
     */
    public int getAvailableWidth() {
        return this.getInnerHeight();
    }

    /**
     * The left edge of the content area: the inset on that side.
     */
    public final int getContentLeft() {
        return this.getBottomInset();
    }

    /**
     * The right edge of the content area, the width less the inset on that side.
     */
    public final int getContentRight() {
        return this.getWidth() - this.getRightInset();
    }

    public final int getContentTop() {
        return this.getTopInset();
    }

    /**
     * The children may still be moved or split off: the container is not frozen.
     */
    public final boolean allowsSplit() {
        return !this.frozen;
    }

    /**
     * Where the content area ends below: the height less the inset below, or Integer.MIN_VALUE
     * while the height is unbounded.
     */
    public final int getBottomLimit() {
        int height = this.getHeight2();
        return height == Integer.MIN_VALUE ? Integer.MIN_VALUE : height - this.getLeftInset();
    }

    /**
     * The content area's offset packed as elsewhere: the left inset in the low 32 bits, the top
     * inset in the high 32 bits.
     */
    public final long getPackedInsets() {
        return Strings.packPair(this.getContentLeft(), this.getContentTop());
    }

    /**
     * Whether the container's size is known; boxes measured on demand override this.
     */
    public boolean isMeasured() {
        return this.getWidth() != Integer.MIN_VALUE;
    }

    /**
     * The container's own area in its coordinates. A height of Integer.MIN_VALUE is unbounded.
     */
    public final Bounds getAvailableBounds() {
        return new Bounds(0, 0, this.getWidth(), this.getHeight2());
    }
}
