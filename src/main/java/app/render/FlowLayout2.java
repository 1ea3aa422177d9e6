/*
 * Lays out a floating frame around a run of sibling blocks, from node (the first) to parentNode
 * (the last), and measures that frame. create2 finds the run: the findEquivalentSibling chain,
 * followed to its last node, gives the start, and the findPairedShape chain, followed the same
 * way, gives the end. invalidate lays the run out at a trial width with layoutLine and may lay it
 * out again at a shrink-to-fit width. It then stores the frame's width in startPos and its height
 * in endPos, and the side reach in leftOffset and topOffset. When getDirectionSign is nonzero,
 * startPos and endPos trade roles. computeBounds and toLocal read those fields, which hold
 * Integer.MIN_VALUE until invalidate has run.
 */
package app.render;

import app.core.Bounds;
import app.core.DateParseHelper;

public final class FlowLayout2 extends LayoutNode7
{
    /**
     * Value returned by getPreferredWidth; the static initializer sets it once from
     * DateParseHelper.toMilliseconds(72.0).
     */
    public static int DEFAULT_SIZE;
    /**
     * Largest reach past the left side among the enclosing table borders and floater fills;
     * invalidate computes it and toLocal adds it to indentRight.
     */
    public int leftOffset;
    /**
     * Counterpart of leftOffset for the right-hand measures (slots[2], rightChild, rightMargin);
     * invalidate computes it and toLocal adds it to keepNext.
     */
    public int topOffset;
    /**
     * Frame width after invalidate, or the extent along the blocks when getDirectionSign is
     * nonzero; Integer.MIN_VALUE until then.
     */
    public int startPos;
    /**
     * Frame height after invalidate, or the line width when getDirectionSign is nonzero;
     * Integer.MIN_VALUE until then.
     */
    public int endPos;
    
    /**
     * create2 passes the run's first block, then its last.
     */
    public FlowLayout2(final FloaterTextNode floaterTextNode, final LayoutNode layoutPart, final LayoutNode layoutPart2) {
        super(floaterTextNode, ((StyleRecord)floaterTextNode.style).getBorderStyle(), layoutPart, layoutPart2);
        this.startPos = Integer.MIN_VALUE;
        this.endPos = Integer.MIN_VALUE;
        this.markDirtyIfEligible();
    }
    
    /**
     * Returns null when classifyNode rejects the part, or when no floater node can be found for
     * it.
     */
    public static FlowLayout2 create2(final LayoutNode layoutPart) {
        if (ChartWriter.classifyNode(layoutPart) <= 0) {
            return null;
        }
        // A table block reaches its floater through the enclosing node of the table two parents
        // up; a LayoutBox2 part uses its parent directly.
        final BlockLayoutNode blockLayoutNode = (BlockLayoutNode)((BlockLayoutNode.class.isInstance(layoutPart) ? layoutPart : null));
        FloaterTextNode floaterTextNode;
        if (blockLayoutNode != null) {
            floaterTextNode = ChartWriter.findEnclosingNode((TableLayoutBox)((FlowBoxNode)blockLayoutNode.parent).parent);
        }
        else {
            final LayoutBox2 fieldNode = (LayoutBox2)((LayoutBox2.class.isInstance(layoutPart) ? layoutPart : null));
            if (fieldNode != null) {
                floaterTextNode = (FloaterTextNode)fieldNode.parent;
            }
            else {
                floaterTextNode = null;
            }
        }
        if (floaterTextNode == null) {
            return null;
        }
        ((StyleRecord)floaterTextNode.style).getBorderStyle();
        FloaterTextNode findPairedShape;
        FloaterTextNode lastChild;
        // Follows findPairedShape until it returns null. lastChild keeps the final non-null node,
        // which is floaterTextNode itself when the chain has no next node.
        for (findPairedShape = floaterTextNode, lastChild = findPairedShape; findPairedShape != null; findPairedShape = ChartWriter.findPairedShape(findPairedShape)) {
            lastChild = findPairedShape;
        }
        LayoutNode layoutPart2;
        // For a parent of layout type 16, the end is the last child of the text body's last box;
        // otherwise it is the node's end marker.
        if (lastChild.parent.getLayoutType() == 16) {
            layoutPart2 = ((FlowBoxNode)ChartWriter.findTextBody(lastChild).lastChild).lastChild3;
        }
        else {
            layoutPart2 = lastChild.endMarker;
        }
        ((StyleRecord)floaterTextNode.style).getBorderStyle();
        FloaterTextNode findEquivalentSibling;
        FloaterTextNode floaterTextNode2;
        // The same walk over findEquivalentSibling picks the node whose start marker, or first
        // text-body child, opens the run.
        for (findEquivalentSibling = floaterTextNode, floaterTextNode2 = findEquivalentSibling; findEquivalentSibling != null; findEquivalentSibling = ChartWriter.findEquivalentSibling(findEquivalentSibling)) {
            floaterTextNode2 = findEquivalentSibling;
        }
        LayoutNode lastChild2;
        if (floaterTextNode2.parent.getLayoutType() == 16) {
            lastChild2 = ((FlowBoxNode)ChartWriter.findTextBody(floaterTextNode2).firstChild).firstChild3;
        }
        else {
            lastChild2 = floaterTextNode2.startMarker;
        }
        // When the run starts in a table block, the floater passed on is found again from the
        // table above that start's level-8 ancestor, so it can differ from the one found first.
        if (lastChild2 instanceof BlockLayoutNode) {
            floaterTextNode = ChartWriter.findEnclosingNode((TableLayoutBox)lastChild2.findAncestor(8).getOwner().parent);
        }
        return new FlowLayout2(floaterTextNode, lastChild2, layoutPart2);
    }
    
    /**
     * A frame whose height follows its content (style height, indentLeft, 0) takes the height of
     * its blocks, from the first (node) to the last (parentNode).
     */
    public final boolean isResizable() {
        return this.style.indentLeft == 0;
    }

    /**
     * True when the frame fits in room measured down from the top of its area: with the height of
     * its blocks when it is resizable, else with its own height.
     */
    public final boolean fitsAt(int room) {
        // Example: a resizable frame with node top 100, parentNode bottom 700 and room 500 has
        // height 600 > 500, so the result is false.
        int height = this.isResizable() ? this.parentNode.getBottom() - this.node.getTop() : this.getArea().bounds.height;
        return height <= room;
    }

    @Override
    public final boolean isInlineLayout() {
        return true;
    }
    
    @Override
    public final int getPreferredWidth() {
        return FlowLayout2.DEFAULT_SIZE;
    }
    
    @Override
    public final int getTypeCode() {
        return 21537;
    }
    
    /**
     * Recomputes the frame in order: it lays out the blocks, picks the width and height, measures
     * the side offsets, stretches the last block if needed and realigns the LayoutBox2 lines.
     */
    @Override
    public final void invalidate() {
        int width;
        // A positive spacingAfter fixes the width; otherwise the first try uses the full width of
        // node's container.
        if (this.style.spacingAfter > 0) {
            width = this.style.spacingAfter;
        }
        else {
            width = this.node.getParent2().getWidth();
        }
        // The shrink-to-fit measurements below read the blocks as this first pass placed them.
        this.layoutLine(width);
        int computeMaxWidth;
        // computeMaxWidth is the shrink-to-fit width; any negative value keeps the width chosen
        // above.
        if (this.style.spacingAfter > 0) {
            computeMaxWidth = -1;
        }
        else if (this.node.getFlags() == 8) {
            computeMaxWidth = Integer.MIN_VALUE;
            final boolean suppressed = this.node.getProps().isSuppressed();
            final LayoutNode nextSibling = this.parentNode.getNextSibling();
            // Runs up to the block after parentNode, so parentNode itself is included.
            for (LayoutNode layoutPart = this.node; layoutPart != nextSibling; layoutPart = layoutPart.getNextSibling()) {
                if (layoutPart.getFlags() == 8) {
                    final BlockLayoutNode blockLayoutNode = (BlockLayoutNode)layoutPart;
                    computeMaxWidth = Math.max(computeMaxWidth, blockLayoutNode.getRight2() - (suppressed ? 0 : ChartWriter.computeLineHeight((RowLayoutBox)((RowLayoutBox)((FlowBoxNode)blockLayoutNode.parent).lastChild).rightChild)));
                }
            }
        }
        else {
            computeMaxWidth = -1;
            boolean b;
            // A single-block run always shrinks. A longer run shrinks only if its first span
            // passes every check below and its parent span, after TextCursor.findNode, is null or
            // of a special sprm kind.
            if (this.node == this.parentNode) {
                b = true;
            }
            else {
                b = false;
                if (!this.node.getProps().isSuppressed()) {
                    final LayoutBox2 fieldNode = (LayoutBox2)this.node;
                    final Span3 span3 = fieldNode.getFirstSpan();
                    b = (span3.getSpanKind() == 25604 && span3.getBorderLine().getStyle().borderType == 0 && span3.getRowMode() != 5121 && ((LayoutBox4)span3).wrapper.isRendered());
                    if (b) {
                        Span3 span4 = span3.getParentSpan();
                        if (span4 != null) {
                            span4 = TextCursor.findNode(span4, span4, fieldNode.headSpan.getParentSpan(), true, false);
                        }
                        b = (span4 == null || SprmUtil.isSpecialSprm(span4.getSpanKind()));
                    }
                }
            }
            if (b) {
                // The shrink width is the block's left edge plus computeSpan of the same block.
                computeMaxWidth = this.node.getLeft2() + LayoutBox2.computeSpan((LayoutBox2)this.node);
            }
        }
        // The blocks are marked dirty before the second layoutLine at the shrink width, and
        // startPos then records that width.
        if (computeMaxWidth >= 0) {
            for (LayoutNode layoutPart2 = this.node; layoutPart2 != null; layoutPart2 = layoutPart2.getNextSibling()) {
                layoutPart2.markDirty(1);
                if (layoutPart2 == this.parentNode) {
                    break;
                }
            }
            this.layoutLine(computeMaxWidth);
            this.startPos = computeMaxWidth;
        }
        else {
            this.startPos = width;
        }
        // Height: a positive indentLeft is exact, zero means the content height, and a negative
        // value means at least -indentLeft. Example: indentLeft -300 gives 300 with content 200
        // and 400 with content 400.
        int computeMaxWidth2 = this.style.indentLeft;
        if (computeMaxWidth2 <= 0) {
            final int n = this.parentNode.getBottom() - this.node.getTop();
            if (computeMaxWidth2 == 0) {
                computeMaxWidth2 = n;
            }
            else {
                computeMaxWidth2 = Math.max(-computeMaxWidth2, n);
            }
        }
        // The height is capped by the floating owner's height2.
        this.endPos = Math.min(computeMaxWidth2, this.getFloatingOwner().getHeight2());
        // With a nonzero direction the two extents trade roles. Without a shrink width, the blocks
        // are laid out again with endPos as the line width. With one, endPos takes that width and
        // startPos takes the content extent.
        if (this.getDirectionSign() != 0) {
            if (computeMaxWidth < 0) {
                for (LayoutNode layoutPart3 = this.node; layoutPart3 != null; layoutPart3 = layoutPart3.getNextSibling()) {
                    layoutPart3.markDirty(1);
                    if (layoutPart3 == this.parentNode) {
                        break;
                    }
                }
                this.layoutLine(this.endPos);
            }
            else {
                this.endPos = this.startPos;
                this.startPos = this.parentNode.getBottom() - this.node.getTop();
            }
        }
        // The offset walk starts at node's owner and steps through getLeadingChild. It stops at
        // null or at the parent of the block after parentNode.
        final AbstractBlock nextSibling2 = ((AbstractBlock)this.parentNode).getNextSibling2();
        final boolean suppressed2 = this.node.getProps().isSuppressed();
        int fillLeft = 0;
        int fillRight = 0;
        int borderLeft = 0;
        int borderRight = 0;
        for (LayoutNode5 layoutNode5 = this.node.getOwner(); layoutNode5 != null && (nextSibling2 == null || layoutNode5 != nextSibling2.parent); layoutNode5 = layoutNode5.getLeadingChild()) {
            switch (layoutNode5.getLayoutType()) {
                case 8: {
                    if (!suppressed2) {
                        final FlowBoxNode flowBoxNode = (FlowBoxNode)layoutNode5;
                        // Table border reach on a side is the border size, or half of it plus the
                        // cell width or margin, whichever is larger. Example: size 40 and
                        // cellWidth 30 give max(40, 20 + 30) = 50.
                        final int measureSize = ((PositionInfo)((RowLayoutBox)flowBoxNode.firstChild).style).getBorderStyle().slots[1].measureSize();
                        final int measureSize2 = ((PositionInfo)((RowLayoutBox)((RowLayoutBox)flowBoxNode.lastChild).rightChild).style).getBorderStyle().slots[2].measureSize();
                        borderLeft = Math.max(borderLeft, Math.max(measureSize, measureSize / 2 + ((PositionInfo)((RowLayoutBox)flowBoxNode.firstChild).style).cellWidth));
                        borderRight = Math.max(borderRight, Math.max(measureSize2, measureSize2 / 2 + ((PositionInfo)((RowLayoutBox)((RowLayoutBox)flowBoxNode.lastChild).rightChild).style).cellMargin));
                        continue;
                    }
                    continue;
                }
                case 32: {
                    final FloaterTextNode floaterTextNode = (FloaterTextNode)layoutNode5;
                    final SeriesSlotArray fillStyle = ((StyleRecord)floaterTextNode.style).getFillStyle();
                    int leftExtent;
                    // Fill reach on a side is defaultSize plus the slot size minus the style
                    // margin, or 0 when the slot has no extent.
                    if (fillStyle.slots[1].hasExtent()) {
                        leftExtent = BorderStyle2.defaultSize + fillStyle.slots[1].measureSize() - ((StyleRecord)floaterTextNode.style).leftMargin;
                    }
                    else {
                        leftExtent = 0;
                    }
                    int rightExtent;
                    if (fillStyle.slots[2].hasExtent()) {
                        rightExtent = BorderStyle2.defaultSize + fillStyle.slots[2].measureSize() - ((StyleRecord)floaterTextNode.style).rightMargin;
                    }
                    else {
                        rightExtent = 0;
                    }
                    fillLeft = Math.max(fillLeft, leftExtent);
                    fillRight = Math.max(fillRight, rightExtent);
                    continue;
                }
                default: {
                    // Only FlowBoxNode (8) and FloaterTextNode (32) levels are handled; any other
                    // type aborts the whole invalidate.
                    throw new IllegalStateException("Unexpected layout type.");
                }
            }
        }
        // Each side keeps the larger of its border reach and its fill reach over all levels.
        this.leftOffset = Math.max(borderLeft, fillLeft);
        this.topOffset = Math.max(borderRight, fillRight);
        // computeLayout runs on each table block and returns the node the walk continues from; the
        // stop test at parentNode applies to that returned node.
        for (LayoutNode layoutPart4 = this.node; layoutPart4 != null; layoutPart4 = layoutPart4.getNextSibling()) {
            final BlockLayoutNode blockLayoutNode2 = (BlockLayoutNode)((BlockLayoutNode.class.isInstance(layoutPart4) ? layoutPart4 : null));
            if (blockLayoutNode2 != null) {
                layoutPart4 = ChartWriter.computeLayout(blockLayoutNode2);
            }
            if (layoutPart4 == this.parentNode) {
                break;
            }
        }
        // If the needed extent exceeds what the blocks cover, the last block grows by the gap.
        // Example: needed 500 and content 420 make parentNode's height grow by 80.
        final int neededExtent = (this.getDirectionSign() != 0) ? this.startPos : this.endPos;
        final int contentExtent = this.parentNode.getBottom() - this.node.getTop();
        if (neededExtent > contentExtent) {
            this.parentNode.setHeight2(this.parentNode.getHeight2() + (neededExtent - contentExtent));
        }
        // Each LayoutBox2 (flags 32) is realigned with its own width and its container's width set
        // from the frame. Both widths are restored afterwards, so the change lasts only for
        // alignLine.
        for (LayoutNode layoutPart5 = this.node; layoutPart5 != null; layoutPart5 = layoutPart5.getNextSibling()) {
            if (layoutPart5.getFlags() == 32) {
                final LayoutBox2 fieldNode2 = (LayoutBox2)layoutPart5;
                final int width2 = fieldNode2.width;
                final int width3 = fieldNode2.getParent2().getWidth();
                int position;
                if (this.getDirectionSign() != 0) {
                    position = this.endPos;
                }
                else {
                    position = this.startPos;
                }
                fieldNode2.width = LayoutHelper.remainingSpace(fieldNode2, position, LayoutHelper.computeStart(fieldNode2));
                fieldNode2.getParent2().setWidth(position);
                ChartWriter.alignLine(fieldNode2);
                fieldNode2.width = width2;
                fieldNode2.getParent2().setWidth(width3);
            }
            if (layoutPart5 == this.parentNode) {
                break;
            }
        }
    }
    
    /**
     * shadowType 1 and 5 give 1, 3 gives -1 and every other value gives 0; the callers shown here
     * only test for nonzero.
     */
    public final int getDirectionSign() {
        switch (this.style.shadowType) {
            case 1:
            case 5: {
                return 1;
            }
            case 3: {
                return -1;
            }
            default: {
                return 0;
            }
        }
    }
    
    /**
     * Lays out node through parentNode at the given container width, then restores the saved
     * width. parentNode is rewritten to the last block placed, so the end of the run can move.
     */
    public final void layoutLine(final int width) {
        final int width2 = this.node.getParent2().getWidth();
        this.node.getParent2().setWidth(width);
        final ObjectPlacement objectPlacement = new ObjectPlacement();
        // The stop block is taken once before the loop, from the parentNode as it was on entry.
        final AbstractBlock nextSibling = ((AbstractBlock)this.parentNode).getNextSibling2();
        AbstractBlock placed;
        // Each step continues after the block the placement ended on, not after the one just laid out.
        for (AbstractBlock abstractBlock = (AbstractBlock)this.node; abstractBlock != nextSibling; abstractBlock = placed.getNextSibling2()) {
            // Before placing, each block is moved under node's container and given this frame as
            // parent2; it is then placed with unbounded height.
            abstractBlock.reparent(this.node.getParent2());
            abstractBlock.parent2 = this;
            objectPlacement.computeLayout(abstractBlock, Integer.MAX_VALUE, true);
            if (objectPlacement.node != null) {
                objectPlacement.node.isAttached2();
            }
            placed = objectPlacement.node;
            this.parentNode = placed;
        }
        // After placing, each LayoutBox2 whose floater style has a nonzero lengthT gets its
        // offsets reset.
        for (LayoutNode layoutPart = this.node; layoutPart != null; layoutPart = layoutPart.getNextSibling()) {
            if (layoutPart.getFlags() == 32) {
                final LayoutBox2 fieldNode = (LayoutBox2)layoutPart;
                if (((StyleRecord)((FloaterTextNode)fieldNode.parent).style).lengthT != 0) {
                    ChartWriter.resetOffsets(fieldNode);
                }
            }
            if (layoutPart == this.parentNode) {
                break;
            }
        }
        this.node.getParent2().setWidth(width2);
    }
    
    /**
     * Builds the rectangle from the computeTarget and computeEdge positions, followed by startPos
     * and endPos.
     */
    @Override
    public final Rect2 computeBounds() {
        final int computeTarget = this.computeTarget(this.startPos, 0);
        int max = computeTarget;
        // With outlineLevel 1, tabStop 1 moves the position back by keepNext but not below 0.
        // tabStop 3 moves it on by indentRight, but no further than the layout box width minus
        // startPos.
        if (this.style.outlineLevel == 1) {
            final int tabStop = this.style.tabStop;
            if (tabStop == 1) {
                max = Math.max(0, computeTarget - this.style.keepNext);
            }
            else if (tabStop == 3) {
                max = Math.min(computeTarget + this.style.indentRight, this.getLayoutBox().width - this.startPos);
            }
        }
        final int computeEdge = this.computeEdge(this.endPos, 0);
        // n is how far computeEdge plus endPos passes the owner's height2; the edge is pulled back
        // by n, not below 0. Example: edge 600, endPos 300 and owner 800 give n 100 and an edge of
        // 500.
        final int n = computeEdge + this.endPos - this.getFloatingOwner().getHeight2();
        int max2;
        if (n > 0) {
            max2 = Math.max(0, computeEdge - n);
        }
        else {
            max2 = computeEdge;
        }
        return this.adjustForOffset(new Rect2(max, max2, this.startPos, this.endPos));
    }
    
    @Override
    public final void relayout() {
        this.isInlinePlacement();
        // Applies this frame's element as a float on the left side of node's frame;
        // getLeftSideOrNew creates that side if needed.
        this.node.getFrame().getLeftSideOrNew().applyFloat(this.element);
    }
    
    @Override
    public final int getDefaultVerticalPosition() {
        // Starts under the nearest earlier sibling that hasFlag does not mark, at its top plus
        // getNextHeight. With no such sibling it starts at the container's top inset. It then adds
        // the high 32 bits of getPackedInsets. Example: top 100, next height 40 and high word 12
        // give 152.
        LayoutNode layoutPart = this.node;
        while (true) {
            layoutPart = layoutPart.getPrevSibling();
            int n;
            if (layoutPart != null) {
                if (ChartWriter.hasFlag(layoutPart)) {
                    continue;
                }
                final int top = layoutPart.getTop();
                n = layoutPart.getNextHeight() + top;
            }
            else {
                n = this.node.getParent2().getTopInset();
            }
            return n + (int)(this.node.getParent2().getPackedInsets() >> 32);
        }
    }
    
    @Override
    public final Rect2 toLocal(final Rect2 polygon) {
        // borderType 1 is passed to combine as 2, and any other type is passed as is. The result
        // then grows by the style distances, with leftOffset added to indentRight and topOffset
        // added to keepNext.
        final Rect2 combine = polygon.combine((this.style.borderType == 1) ? 2 : this.style.borderType, 0, Bounds.UNBOUNDED);
        return combine.expand(this.style.indentRight + this.leftOffset, this.style.indentFirst, this.style.keepNext + this.topOffset, this.style.keepLines);
    }
    
    static {
        DEFAULT_SIZE = DateParseHelper.toMilliseconds(72.0);
    }
}
