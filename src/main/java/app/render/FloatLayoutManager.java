package app.render;

import app.core.Bounds;
import app.core.DateParseHelper;
import doc.util.Strings;
import java.util.ArrayList;

/**
 * Collects the floats of one container, either the root block or a table box, that are hit by a
 * given area. The list is emptied on every removal, even for floats that are not invalidated.
 */
public final class FloatLayoutManager
{

    public ParentNode2 container;
    public boolean isBlocked;
    public ArrayList floats = new ArrayList();

    public FloatLayoutManager(ParentNode2 container)
    {
        this.container = container;
    }

    /**
     * Returns the anchor of the given float when it belongs to a table other
     * than the given one, otherwise null.
     */
    public static LayoutNode5 getOuterAnchor(LayoutNode7 wrap, BlockLayoutBox table)
    {
        int typeCode = wrap.getTypeCode();
        if (typeCode == 21595) {
            if (wrap.node.findAncestor(16) != table) {
                return (FlowBoxNode) ((BlockLayoutNode) wrap.node).getOwner();
            }
        } else if (typeCode == 25604) {
            LayoutBox4 box = (LayoutBox4) wrap.element;
            if (box.findAncestor(16) != table) {
                return box.getOwner();
            }
        }
        return null;
    }

    /**
     * Invalidates all collected floats and clears the list.
     */
    public final int removeAllFloats()
    {
        // A null owner means no float is kept, so every collected float is invalidated.
        return removeFloatsOutside(null);
    }

    /**
     * Clears the list of collected floats. A float is invalidated unless the
     * given line follows the line that holds it.
     * Returns the number of invalidated floats.
     */
    public final int removeFloatsOutside(Node4 owner)
    {
        int removed = 0;
        // Every entry is visited once, and the list is cleared only after the loop.
        for (int i = 0; i < floats.size(); i++) {
            LayoutNode g = (LayoutNode)floats.get(i);
            boolean keep = false;
            if (owner != null) {
                Node4 node = (Node4)g.findAncestor(2);
                // Walks forward from the float's line. The float is kept only when the owner is a
                // later sibling of that line. The float's own line, or a float with no line, never
                // counts.
                while (node != null)
                {
                    node = (Node4)node.getNextSibling();
                    if (node == owner) {
                        break;
                    }
                }
                keep = node == owner;
            }
            if (!keep)
            {
                g.markDirty(3);
                removed++;
            }
        }
        // Kept floats also leave the list; they are just not invalidated.
        floats.clear();
        return removed;
    }

    /**
     * Returns the number of floats currently collected.
     */
    public final int floatCount()
    {
        return floats.size();
    }

    /**
     * Returns the floats of the container.
     */
    public final FloaterGroup getFloaters()
    {
        if (isRootBlock()) {
            return ((PageNode) container).getLeftRangeOrNew();
        }
        return ((BlockLayoutBox) container).getLeftFloats(true);
    }

    /**
     * Returns true if the container is the root block.
     */
    public final boolean isRootBlock()
    {
        return container.getFlags() == 1;
    }

    /**
     * Returns true if the container is a table box which uses a relative width.
     */
    public final boolean isFloatBreak()
    {
        return container.getFlags() == 16 &&
               ((RowLayoutBox)((BlockLayoutBox) container).getOwner()).usesRelativeWidth();
    }

    /**
     * Returns the area taken by the given box inside the given container.
     */
    public final Bounds computeFloatRect(LayoutNode g, ParentNode2 ff)
    {
        int kind = g.getFlags();
        int y;
        if (kind == 8) {
            BlockLayoutNode link = (BlockLayoutNode)g;
            y = link.isDirectlyAligned() ? g.getTop() - ((TableLayoutBox) ((FlowBoxNode)link.getOwner())
                                  .parent).getWidthSum() : g.getTop();
        } else if (kind == 32) {
            y = ChartWriter.computeOffset((LayoutBox2)g);
        } else {
            y = g.getTop();
        }
        // This is how far the top was moved up, and the rect grows by the same amount. For
        // example, top 100 and width sum 20 give y 80 and extra 20.
        int extra = g.getTop() - y;

        Bounds rect = new Bounds(
            ff.getBottomInset(),
            ff.getTopInset() + y,
            ff.getInnerHeight(),
            g.getHeight2() + extra);

        rect = adjustForOffset(ff, rect);
        return rect;
    }

    /**
     * Moves floats whose anchor moved and refreshes the cached anchors.
     * Returns true if a float anchored outside this area was found or a float needs a new layout.
     */
    public final boolean relocateFloats(LayoutNode2 self)
    {
        // first and last float anchored outside this area
        LayoutNode7 far = null;
        LayoutNode7 firstFar = null;
        boolean needsRelayout = false;

        if (self.getFlags() == 16) {
            return false;
        }
        LayoutNode self2 = self.getLayoutRoot();
        // There are no floats to relocate.
        if (self2.findFloaters(false) == null) {
            return false;
        }

        for (LayoutNode7 w : (Iterable<LayoutNode7>) self2.getFloaters())
        {
            if (w.isDetached()) {
                continue;
            }

            if (w.getTypeCode() == 21537 &&
                 w.isFlagged() &&
                 w.style.pageBreakBefore == 2 &&
                 !w.node.isOutOfFlow())
            {
                AbstractBlock block = (AbstractBlock)w.parentNode;
                if (w.node.getParent2() == block.getParent2())
                {
                    // Move the float into the parent of the next visible sibling
                    LayoutNode next = ChartWriter.findNextVisibleSibling(block, null);
                    if (next != null)
                    {
                        if (((LayoutNode2)next.getParent2()).getFlags() == 16) {
                            next = (AbstractBlock)((LayoutNode2)next.getParent2()).getParent2();
                        }
                        next.getParent2();
                        if (((LayoutNode2)next.getParent2()) != (LayoutNode2) block.getParent2()) {
                            ((AbstractBlock)w.node).reparent((LayoutNode2)next.getParent2());
                        }
                    }
                }
            }

            // Floats under another layout root skip the owner check. Only the first and the last
            // of them are remembered.
            if (self2 != w.node.getLayoutRoot())
            {
                if (firstFar == null)
                    firstFar = w;
                far = w;
                continue;
            }

            boolean hasOwner = false;
            if (!w.isInlinePlacement() && w.cachedOwner != null)
            {
                Node4 aNode = (Node4) w.node.findAncestor(2);
                LayoutNode curInline = w.cachedOwner;
                // The owner is confirmed only when the float's line comes strictly before the
                // cached owner. Reaching the start of the chain leaves it unconfirmed.
                if (aNode != null)
                {
                    // Walk back from the cached owner until the float's own line is reached
                    while (curInline != null)
                    {
                        curInline = (Node4) curInline.prevSibling;
                        if (curInline == aNode) {
                            hasOwner = true;
                            break;
                        }
                    }
                }
            }
            if (hasOwner)
            {
                LayoutNode baseNode2 = w.getBaseNode();
                baseNode2.getParent2();
                LayoutNode5 prevSibling = baseNode2.getOwner();
                // Clearing the cache after refreshing the anchor keeps the float from being moved
                // again on the next pass.
                w.cachedOwner.anchor = prevSibling;
                w.cachedOwner = null;
                if (w.hasFixedAnchor()) {
                    needsRelayout = true;
                }
            }
        }

        if (firstFar != null)
        {
            // For flags 2 the last outside float's cached owner takes the anchor, and self is used
            // when that owner is null.
            LayoutNode2 node = (self.getFlags() == 2) ? far.cachedOwner : self;
            if (node == null) node = self;
            node.anchor = far.getBaseNode().getOwner();

            // This may drop every collected float, through applyFloat.
            applyFloat(firstFar.element);
        }
        // True if any float anchored outside was found, even when nothing needs a relayout.
        return needsRelayout || firstFar != null;
    }

    /**
     * Lets the floats of the container process the given object and drops
     * the collected floats if they report a change.
     */
    public final void applyFloat(Object pos)
    {
        FloaterGroup layouter = getFloaters();
        if (layouter.popUntil(pos, this))
            removeFloatsOutside(null);
    }

    /**
     * Returns the index of the first float candidate, or the float count if there is none.
     */
    public final int findFirstCandidate()
    {
        if (isBlocked)
            return 0;

        for (int i = 0; i < getFloaters().getCount(); i++) {
            LayoutNode7 node = getFloaters().get(i);
            if (isFloatCandidate(node)) {
                return i;
            }
        }
        return getFloaters().getCount();
    }

    public final boolean isFloatCandidate(LayoutNode7 wrap)
    {
        if (isRootBlock()) {
            // Root block: impact 3, and the float must be flagged unless the manager is blocked.
            // Other containers only need impact 4.
            return wrap.getImpactValue() == 3 && (isBlocked || wrap.isFlagged());
        } else {
            return wrap.getImpactValue() == 4;
        }
    }

    /**
     * Collects the floats hit by the area of the given float,
     * optionally widened by a margin.
     */
    public final void layoutWithMargin(LayoutNode7 wrap, boolean direction)
    {
        Rect2 rect = wrap.getAdjustedBounds();
        if (direction)
        {
            // Widen the area on each side to keep a margin around the float.
            int marginValue = DateParseHelper.toMillis(10);
            rect = rect.expand(marginValue, marginValue, marginValue, marginValue);
        }

        if (!isRootBlock()) {
            wrap.getImpactValue();
        }

        layoutFloats(rect, null);
    }

    /**
     * Collects the floats hit by the given area. For the root block every line
     * up to the line of the given box is checked.
     */
    public final boolean layoutFloats(Rect2 w, LayoutNode g)
    {
        boolean result = false;
        if (isRootBlock()) {
            PageNode root = (PageNode) container;
            // A null box means every line of the root block is checked. Otherwise the scan stops
            // after the box's own line.
            Node4 order = (Node4)(g != null ? g.findAncestor(2) : null);
            for (Node4 node = (Node4) root.firstChild; node != null; )
            {
                // The column is tested at its place on the page, and empty columns are never
                // collected.
                if (!node.isEmpty() && w.intersects(new Bounds(node.getPackedOffset(), node.getSize())))
                    result |= layoutFloatsAt(node, w, g);
                if (node == order)
                    break;
                node = (Node4) node.getNextSibling();
            }
            return result;
        } else {
            result |= layoutFloatsAt(this.container, w, g);
        }
        return result;
    }

    /**
     * Collects the children of the given container that are hit by the given area.
     */
    public final boolean layoutFloatsAt(ParentNode2 ff, Rect2 w, LayoutNode g)
    {
        Bounds p = ff.getAvailableBounds();
        int innerWidth = p.height;
        // MIN_VALUE marks an unbounded height. A large finite value is used instead, and the
        // insets are not subtracted from it.
        if (innerWidth == Integer.MIN_VALUE) {
            innerWidth = 1073741823;
        } else {
            innerWidth -= ff.getLeftInset() + ff.getTopInset();
        }
        Bounds rect = new Bounds(
            ff.getBottomInset(), ff.getTopInset(), ff.getInnerHeight(), innerWidth);

        rect = adjustForOffset(ff, rect);
        Rect2 w2 = new Rect2(rect);
        // Null areas collect nothing, but the loop still runs so that reaching the box can be
        // detected.
        Rect2[] areas = ChartWriter.subtractShapes(w, w2);
        // 1: a child was hit, -1: the given box was reached before any hit, 0: neither
        int state = 0;
        for (LayoutNode node = ff.firstChild; node != null; node = node.getNextSibling())
        {
            if (ChartWriter.hasFlag(node) || !node.isPlaced() ||
                 IsPlaceholder(node))
            {
                continue;
            }

            rect = computeFloatRect(node, ff);
            if (areas != null)
            {
                for (Rect2 polygon : areas)
                {
                    if (polygon.intersects(rect))
                    {
                        Strings.append(floats, node);
                        // A hit only raises 0 to 1. Once the box has been reached first, the state
                        // stays -1.
                        if (state >= 0) state = 1;
                        break;
                    }
                }
            }

            // Reaching the box before any hit records -1. A null box is never matched here.
            if (node == g && state <= 0) state = -1;
        }

        // A -1 state still returns true when the box's rect reaches below the top of the area. For
        // example, bottom 120 against top 100 gives true. The box is non-null here, because the
        // state is only -1 after it was reached.
        return (state < 0 && computeFloatRect(g, ff).getBottom() > w.bounds.y ? 1 : state) > 0;
    }

    /**
     * Moves the given rectangle by the offset of the container when it is the root block.
     */
    public final Bounds adjustForOffset(ParentNode2 ff, Bounds rect)
    {
        if (!isRootBlock()) {
            return rect;
        }
        // The offset packs x in its low 32 bits and y in its high 32 bits. For example,
        // 0x0000000500000003 moves the rect by x 3 and y 5.
        long offset = ff.getOffsetToRoot();
        return new Bounds(rect.x + (int)offset, rect.y + (int)(offset >> 32),
            rect.width, rect.height);
    }

    /**
     * Returns true if the given box is the line of a continuous section break, which is not fitted
     * between floats.
     */
    public static boolean IsPlaceholder(LayoutNode g)
    {
        // Only the one line of a paragraph that ends in a continuous section break, standing in a
        // column of a section with more than one column that holds anchored floats, is one.
        if (g.getFlags() == 32 && g.getParent2().getFlags() == 2) {
            LayoutBox2 inlineShape = (LayoutBox2)g;
            if (inlineShape.isFirstLine() && inlineShape.isLastLine()) {
                Node4 block = (Node4)g.getParent2();
                if (((LayoutParams) ((PageGridRow)block.parent).style).tabKinds.length == 1) {
                    return false;
                }
                if (!block.hasAnchors()) {
                    return false;
                }
                if (inlineShape.getLastSpan().getSpanKind() == 21858) {
                    return true;
                }
            }
        }
        return false;
    }

}
