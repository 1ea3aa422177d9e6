package app.render;

import app.core.DateParseHelper;

/**
 * A node in two doubly linked chains, siblings and order, with a packed float span, border colours
 * and flag bits.
 */
public final class LayoutNode4 {
    /** Bit flags tested by isLocked, isHidden, isSelected and isVisible. */
    public int flags;

    // ── Linked list pointers ──────────────────────────────────────────────────

    /** Next sibling. */
    public LayoutNode4 nextSibling;

    /** Previous sibling. */
    public LayoutNode4 prevSibling;

    /** Next node in order. */
    public LayoutNode4 nextOrder;

    /** Previous node in order. */
    public LayoutNode4 prevOrder;

    // ── Structural hierarchy ──────────────────────────────────────────────────

    /** Node kind; 1 and 2 are compound, 4 is special. */
    public int kind;

    /** Level used when walking the neighbouring nodes. */
    public int level;

    /** Left position encoded as Float bits in low 32 bits, right position in high 32 bits. */
    public long position = 0L;

    // ── Tree split operations ─────────────────────────────────────────────────

    /**
     * Split before self: insert a new node immediately before this node.
     *
     * If this node has a prevSibling, the split is delegated to
     * prevSibling.splitAfter(x). Otherwise x must be strictly less than this
     * node's left position, and the new node becomes the first sibling.
     *
     * @param x the left edge of the new node
     * @return the newly inserted node, or null if x is out of range
     */
    public final LayoutNode4 splitBefore(float x) {
        if (!hasNoPrevSibling()) {
            // A previous neighbour exists: the new node lands between it and this node.
            LayoutNode4 p = this.prevSibling;
            return p.splitAfter(x);
        }

        // This is the very first sibling: x must lie left of this node's left edge.
        if (!(x < Float.intBitsToFloat((int) this.position))) return null;

        // Insert a new node before this node, keeping this node's right edge.
        LayoutNode4 left = new LayoutNode4();
        // With this node at left 10, right 30 and x = 5, the new node gets left 5, right 30; this
        // node keeps its own position.
        left.position = DateParseHelper.packFloats(x, DateParseHelper.highFloat(position));
        // prevSibling was null here, so the new node becomes the first sibling with no prevSibling
        // of its own.
        this.prevSibling = left;
        left.nextSibling = this;
        return left;
    }

    /**
     * Split after self: insert a new node immediately after this node.
     *
     * x must be strictly greater than this node's left position and, if a next
     * sibling exists, strictly less than that sibling's left position.
     *
     * If the constraints are satisfied a new node is created and wired
     * between this node and its nextSibling (if any).
     *
     * @param x the left edge of the new node
     * @return the newly inserted node, or null if x is out of range
     */
    public final LayoutNode4 splitAfter(float x) {
        // Read before nextSibling is overwritten below; it becomes the new node's next sibling.
        LayoutNode4 next = this.nextSibling;
        // Both bounds are strict, so x equal to either left edge is rejected, and NaN fails both
        // tests.
        boolean canInsert = Float.intBitsToFloat((int)this.position) < x
                && (hasNoNextSibling()
                || x < Float.intBitsToFloat((int)next.position));

        if (!canInsert) return null;

        // Create the new node starting at position x, keeping this node's right edge.
        LayoutNode4 right = new LayoutNode4();
        right.position = DateParseHelper.packFloats(x, DateParseHelper.highFloat(position));
        this.nextSibling = right;
        right.prevSibling = this;
        if (next != null) {
            right.nextSibling = next;
            next.prevSibling = right;
        }
        return right;
    }

    /**
     * Each flag is one independent bit: 1 visible, 2 selected, 4 hidden, 8 locked; any combination
     * may be set.
     */
    public final boolean isLocked() { return (this.flags & 8) != 0; }

    public final boolean isHidden() { return (this.flags & 4) != 0; }

    public final boolean isSelected() { return (this.flags & 2) != 0; }

    public final boolean isVisible() { return (this.flags & 1) != 0; }

    public final boolean isCompound() { int kind = this.kind; return kind == 1 || kind == 2; }

    public final boolean isSpecial() { return this.kind == 4; }


    public final BorderFormat getPrevChild() {
        if (hasNoNextOrder() || hasNoNextSibling()) return BorderFormat.defaultBorder;
        int level = this.level;
        if (level == 3 || level == 2) return BorderFormat.defaultBorder;
        return this.right;
    }

    /**
     * Unlike getPrevChild, the level tested here is the previous node's, and the excluded levels
     * are 1 and 2.
     */
    public final BorderFormat getNextChild() {
        if (hasNoPrevOrder() || hasNoNextSibling()) return BorderFormat.defaultBorder;
        int level = this.prevOrder.level;
        if (level == 1 || level == 2) return BorderFormat.defaultBorder;
        return this.left;
    }

    public final BorderFormat getNextStructure() {
        if (hasNoNextOrder()) return BorderFormat.defaultBorder;
        return this.nextOrder.getBottomChild();
    }

    public final BorderFormat getBottomChild() {
        if (hasNoPrevOrder()) return BorderFormat.defaultBorder;
        return this.bottom;
    }

    public final BorderFormat getLeftPeer() {
        if (hasNoNextSibling()) return BorderFormat.defaultBorder;
        return this.nextSibling.getRightPeer();
    }

    public final BorderFormat getRightPeer() {
        if (hasNoPrevSibling()) return BorderFormat.defaultBorder;
        return this.top;
    }


    /** Top border colour. */
    public BorderFormat top;

    /** Bottom border colour. */
    public BorderFormat bottom;

    /** Left border colour. */
    public BorderFormat left;

    /** Right border colour. */
    public BorderFormat right;

    public final boolean hasNoNextOrder() { return nextOrder == null; }

    public final boolean hasNoPrevOrder() { return prevOrder == null; }

    public final boolean hasNoNextSibling() { return nextSibling == null; }

    public final boolean hasNoPrevSibling() { return prevSibling == null; }


    /**
     * Only level 0 or 1 nodes with both prevOrder and nextSibling qualify; otherwise null. Walks
     * back past levels 2 and 3, then returns the first following sibling that has a nextOrder,
     * else the last sibling.
     */
    public final LayoutNode4 findPrevNode() {
        if (!hasNoPrevOrder() && !hasNoNextSibling()) {
            int i = this.level;
            if (i == 0 || i == 1) {
                // Skip previous nodes of level 2 or 3.
                LayoutNode4 candidate;
                for (candidate = this.prevOrder; candidate != null; candidate = candidate.prevOrder) {
                    i = candidate.level;
                    if (i != 2 && i != 3) break;
                }
                if (candidate != null) {
                    // Walk the siblings until one has a next node in order.
                    for (LayoutNode4 next = candidate.nextSibling; next != null; next = next.nextSibling) {
                        if (next.nextOrder != null) return next;
                        candidate = next;
                    }
                }
                // Null when every earlier node in order had level 2 or 3.
                return candidate;
            }
        }
        return null;
    }

    /**
     * Same preconditions as findPrevNode, but starts at this node and skips levels 1 and 2, so a
     * level-0 node stops at itself.
     */
    public final LayoutNode4 findNextNode() {
        if (!hasNoNextOrder() && !hasNoNextSibling()) {
            int i = this.level;
            if (i == 0 || i == 1) {
                // Skip this and following nodes of level 1 or 2.
                LayoutNode4 candidate;
                for (candidate = this; candidate != null; candidate = candidate.nextOrder) {
                    i = candidate.level;
                    if (i != 2 && i != 1) break;
                }
                if (candidate != null) {
                    // Walk the siblings until one has a next node in order.
                    for (LayoutNode4 next = candidate.nextSibling; next != null; next = next.nextSibling) {
                        // Returns that sibling's nextOrder, not the sibling itself as findPrevNode
                        // does.
                        if (next.nextOrder != null) return next.nextOrder;
                        candidate = next;
                    }
                }
                // After a full sibling walk candidate is the last sibling, whose nextOrder is
                // null.
                return candidate != null ? candidate.nextOrder : null;
            }
        }
        return null;
    }
}
