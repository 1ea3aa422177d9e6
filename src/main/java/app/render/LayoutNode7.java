/*
 * Represents one floating object (floater) beside the text flow and works out where it goes. The
 * impact value, computed once from the element, decides two things: whether the floater is placed
 * inside a block (2, 4) or against the page (1, 3), and which FloaterGroup holds it. resolve
 * registers a floater in that group or merges it into the one already there for the same element.
 * computePosition and computeTarget give the horizontal start and computeEdge the vertical one,
 * all from the style's alignment fields. The subclass computes the bounds, which are cached with a
 * local copy until clearCaches drops them.
 */
package app.render;

import app.core.Bounds;
import doc.util.Strings;

public abstract class LayoutNode7 {
    /**
     * Cached result of getFloatingOwner: the section for inline placement, the frame otherwise.
     */
    public LayoutNode container;
    /**
     * Set by markDirtyIfEligible; update clears it and recomputes the bounds.
     */
    public boolean dirty;
    /**
     * Integer.MIN_VALUE means no measure yet, and getDefaultOffsetPacked then uses 0 as the
     * vertical offset.
     */
    public int lastMeasure = Integer.MIN_VALUE;
    /**
     * Ancestor of kind 2, recorded whenever bounds are computed and cleared with them.
     */
    public Node4 cachedOwner;

    public Object element;
    public ParagraphProps style;
    public LayoutNode node;
    public LayoutNode parentNode;
    // Computed lazily; 0 means not yet computed.
    public int impactType;
    /**
     * Result of computeBounds; null until ensureBounds or setBounds runs.
     */
    public Rect2 bounds;
    /**
     * bounds passed through toLocal; filled lazily by getAdjustedBounds or directly by setBounds.
     */
    public Rect2 adjustedBounds;

    /**
     * True when the node's local result has an anchor; this decides which row computePosition
     * measures from and whether markDirtyIfEligible applies.
     */
    public final boolean isFlagged() {
        return this.node.getLocalResult().hasAnchor();
    }

    /**
     * The float is placed from its anchor, by its paragraph (vertical setting 2) or its line (3),
     * so it moves whenever the anchor does.
     */
    public final boolean hasFixedAnchor() {
        int vAlign = this.style.pageBreakBefore;
        return vAlign == 2 || vAlign == 3;
    }

    /**
     * Impact 3 and 4 are the deferred kinds; for an inline deferred floater, computeTarget clamps
     * the position instead of returning it as computed.
     */
    public final boolean isDeferred() {
        return this.getImpactValue() == 3 || this.getImpactValue() == 4;
    }

    /**
     * Caches the wrap mode taken from the element; a result of 0 is indistinguishable from not
     * computed, so it is asked for again on the next call.
     */
    public final int getImpactValue() {
        if (this.impactType == 0)
            this.impactType = ChartWriter.getFloaterWrapMode(this.element);
        return this.impactType;
    }

    public abstract Rect2 computeBounds();

    public abstract void relayout();

    public LayoutNode7(Object element, ParagraphProps style, LayoutNode node, LayoutNode parentNode) {
        this.element = element;
        this.style = style;
        this.node = node;
        this.parentNode = parentNode;
        this.impactType = 0;
        this.bounds = null;
        this.adjustedBounds = null;
    }

    public abstract boolean isInlineLayout();

    public abstract int getTypeCode();

    /**
     * Text distance before the floater, read from the style's keepNext field; with getInsetEnd it
     * feeds getMinGap.
     */
    public int getInsetStart() {
        return this.style.keepNext;
    }

    public int getInsetEnd() {
        return this.style.indentRight;
    }

    public abstract int getPreferredWidth();

    public boolean isAnchored() {
        return false;
    }

    /**
     * Nearest ancestor of kind 1, cast to PageNode; the page metrics used in computePosition and
     * computeEdge come from it.
     */
    public final PageNode getLayoutBox() {
        return (PageNode) this.node.findAncestor(1);
    }

    public int getPageHeight() {
        return this.getLayoutBox().height;
    }

    /**
     * True only for a StoryBase with no content or a LayoutBox4 with no owner; any other element
     * type is never detached.
     */
    public final boolean isDetached() {
        Object element = this.element;
        if (!(element instanceof StoryBase) || ((StoryBase) element).parent != null) {
            if (!(element instanceof LayoutBox4) || ((LayoutBox4) element).getOwner() != null)
                return false;
        }
        return true;
    }

    /**
     * True when either the horizontal setting (outlineLevel) or the vertical one (pageBreakBefore)
     * is 2 or 3.
     */
    public final boolean hasCenterOrEndAlignment() {
        ParagraphProps style = this.style;
        int hAlign = style.outlineLevel;
        if (hAlign != 2 && hAlign != 3) {
            int vAlign = style.pageBreakBefore;
            if (vAlign != 2 && vAlign != 3)
                return false;
        }
        return true;
    }

    /**
     * Returns null for a part of a story that takes no floating objects (allowsBreak false: notes,
     * comments, a shape's text), and also when the flow layout result would be placed inline.
     */
    public static LayoutNode7 create(LayoutNode g) {
        if (!g.getLocalResult().allowsBreak())
            return null;

        // A floating shape box becomes a TableCellLayout without trying the flow layout.
        if (g instanceof LayoutBox4 && ((LayoutBox4) g).getShape().isFloating()) {
            return new TableCellLayout((LayoutBox4) g);
        }

        // FlowLayout2 is tried first, and FlowBox is the fallback when it yields nothing.
        LayoutNode7 parent = FlowLayout2.create2(g);
        if (parent != null && parent.isInlinePlacement())
            return null;
        return parent != null ? parent : FlowBox.createFor(g);
    }

    public static LayoutNode7 resolveNode(LayoutNode g) {
        return resolve(null, g);
    }

    /**
     * Returns the floater that stands for the element in its impact container, creating one from g
     * when w is null; it returns null only when create does.
     */
    public static LayoutNode7 resolve(LayoutNode7 w, LayoutNode g) {
        LayoutNode7 w1 = (w == null) ? create(g) : w;
        if (w1 == null)
            return null;

        // An earlier floater for the same element wins, so each element is entered once per
        // container.
        LayoutNode7 mergee = w1.getImpactContainer().find(w1.element);

        LayoutNode7 w3;
        if (mergee == null) {
            w3 = w1;
            FloaterGroup impacter = w1.getImpactContainer();
            if (impacter == null)
                throw new NullPointerException();

            LayoutNode7 other = impacter.find(w1.element);
            if (other == null) {
                // Registers the new floater so that later resolves of the same element find it.
                Strings.addItem(impacter.items, w1);
                other = w1;
            }

            if (other != w1) {
                other.ensureBounds().copyFrom(w1.ensureBounds());
            }

            // An inline floater marks the FlowBoxNode above its owner's row as dirty2.
            if (w1.isInlinePlacement()) {
                ((FlowBoxNode) ((RowLayoutBox) ((BlockLayoutBox) w1.getFloatingOwner()).parent).parent).dirty2 = true;
            }
        } else {
            w3 = mergee;
            // When the caller passed its own floater, the kept one takes over that floater's node
            // and parent, and its caches are cleared so its bounds are recomputed from the new
            // node.
            if (w != null && w3 != w1) {
                if (w3.node != w1.node) {
                    w3.node = w1.node;
                    w3.parentNode = w1.parentNode;
                    w3.clearCaches();
                }

                // A change of parent alone is carried over only for inline placement or type code
                // 21537.
                if (w3.parentNode != w1.parentNode && (w3.isInlinePlacement() || w3.getTypeCode() == 21537)) {
                    w3.parentNode = w1.parentNode;
                    w3.clearCaches();
                }
            }
        }

        return w3;
    }

    public abstract void invalidate();

    /**
     * Cached in container after the first call; clearCaches does not reset it.
     */
    public final LayoutNode getFloatingOwner() {
        if (this.container == null)
            this.container = isInlinePlacement() ? node.getSection() : node.getFrame();

        return this.container;
    }

    /**
     * Asks LayoutNode2 whether a break lies between the node and the sibling that follows
     * parentNode.
     */
    public boolean isVisibleIn() {
        return LayoutNode2.hasBreakBetween(node, parentNode.getNextSibling());
    }

    /**
     * Impact 2 and 4 place the floater relative to a block, 1 and 3 relative to the page; any
     * other value throws, so the element must give a mode from 1 to 4.
     */
    public final boolean isInlinePlacement() {
        switch (this.getImpactValue()) {
            case 1:
            case 3:
                return false;
            case 2:
            case 4:
                return true;
            default:
                throw new IllegalStateException("Unexpected floater impact value.");
        }
    }

    public abstract Rect2 toLocal(Rect2 rect);

    public boolean requiresShift() {
        return false;
    }

    // Start offset in the low, end offset in the high 32 bits.
    public final long computePosition() {
        // Horizontal setting; on a box that is not rightward, 6 and 7 are swapped first.
        int hAlign = this.style.outlineLevel;

        PageNode layoutBox = this.getLayoutBox();
        if (hAlign == 7 && !layoutBox.isRightward())
            hAlign = 6;
        else if (hAlign == 6 && !layoutBox.isRightward())
            hAlign = 7;

        int offset1 = 0;
        int offset2;
        if (this.isInlinePlacement()) {
            BlockLayoutBox part = (BlockLayoutBox) this.getFloatingOwner();

            // Inline offsets lie within the owner block: 0 spans its content, 4 and 7 run from 0
            // to content left, 5 and 6 from content right to the full width, 1 spans the width and
            // 3 is a single point. Any other value goes to computeFallbackPosition.
            switch (hAlign) {
                case 0:
                    offset1 = part.getContentLeft();
                    offset2 = part.getContentRight();
                    break;
                case 4:
                    offset2 = part.getContentLeft();
                    break;
                case 5:
                case 6:
                    offset1 = part.getContentRight();
                    offset2 = part.width;
                    break;
                case 1:
                    offset2 = part.width;
                    break;
                case 3:
                    TableCellLayout that = (TableCellLayout) this;
                    that.isInlinePlacement();
                    BlockLayoutBox cell = (BlockLayoutBox) that.getFloatingOwner();
                    // For a vertical cell the row offset becomes a horizontal one: with rowCount 1
                    // or 5 it is measured from the right, so content right 500, row delta 40 and
                    // border width 100 give 360; with rowCount 3 it is measured from content left.
                    if (!that.isVertical()) {
                        offset1 = that.getColumnOffset();
                    } else {
                        int rowDelta = that.getRowOffset() - cell.getContentTop();
                        switch (((PositionInfo) ((RowLayoutBox) cell.getOwner()).style).rowCount) {
                            case 1:
                            case 5:
                                offset1 = cell.getContentRight() - rowDelta - that.borderMask.bounds.width;
                                break;
                            case 3:
                                offset1 = cell.getContentLeft() + rowDelta;
                                break;
                            default:
                                that.failUnexpectedAlignment();
                        }
                    }
                    offset2 = offset1;
                    break;
                case 7:
                    offset2 = part.getContentLeft();
                    break;
                default:
                    return this.computeFallbackPosition();
            }
        } else {
            // Outside a block, setting 1 is narrowed by tabStop: 1 becomes 4 and 3 becomes 5, and
            // the switch below handles it as that case.
            if (hAlign == 1) {
                switch (this.style.tabStop) {
                    case 1:
                        hAlign = 4;
                        break;
                    case 3:
                        hAlign = 5;
                        break;
                }
            }

            // Measures from the anchor story's main part when the floater is flagged, except for
            // type 25604 with the layout session enabled; otherwise from the box's parent row.
            // rawPos holds the start in its low half and the end in its high half.
            PageGridRow al = (PageGridRow) (this.isFlagged() && (this.getTypeCode() != 25604 || !layoutBox.getSession().enabled) ? this.node.getLocalResult().getMainPart(layoutBox) : layoutBox.parent);
            long rawPos = al.computeOffset(layoutBox.isRightward());

            // Case 0 spans the row, 5 and 6 run from its end to endOffset, 4 and 7 from 0 to its
            // start, 1 from 0 to endOffset, and 3 is the element's own offset; offset1 stays 0
            // wherever it is not set.
            switch (hAlign) {
                case 0:
                    offset1 = (int) rawPos;
                    offset2 = (int) (rawPos >> 32);
                    break;
                case 5:
                case 6:
                    offset1 = (int) (rawPos >> 32);
                    offset2 = ((LayoutParams) al.style).endOffset;
                    break;
                case 4:
                case 7:
                    offset2 = (int) rawPos;
                    break;
                case 1:
                    offset2 = ((LayoutParams) al.style).endOffset;
                    break;
                case 3:
                    offset1 = (int) LayoutNode.computeOffset((LayoutBox4) this.element, 1, false, false);
                    offset2 = offset1;
                    break;
                default:
                    return this.computeFallbackPosition();
            }
        }

        return Strings.packInts(offset1, offset2);
    }

    /**
     * Maps tabStop onto 1 (start) or 3 (end): 4 and 5 flip with the writing direction, and 1 and 3
     * swap when the floater sits outside a block with outlineLevel 1; any other value passes
     * through unchanged. Example: tabStop 5 on a rightward box gives 3.
     */
    public final int getAlignmentMode() {
        int hAlign;
        switch (hAlign = this.style.tabStop) {
            case 1:
                if (!this.isInlinePlacement() && this.style.outlineLevel == 1)
                    hAlign = 3;
                break;
            case 5:
                if (this.getLayoutBox().isRightward())
                    hAlign = 3;
                else
                    hAlign = 1;
                break;
            case 4:
                if (!this.getLayoutBox().isRightward())
                    hAlign = 3;
                else
                    hAlign = 1;
                break;
            case 3:
                if (this.isInlinePlacement() || this.style.outlineLevel != 1)
                    break;
                hAlign = 1;
                break;
        }
        return hAlign;
    }

    /**
     * Impact 1 uses the page's right range, 2 the block's inline impacts (created on first use), 3
     * the page's left range and 4 the block's left floats; resolve searches this group and adds to
     * it.
     */
    public final FloaterGroup getImpactContainer() {
        FloaterGroup h;
        switch (this.getImpactValue()) {
            case 1:
                h = ((PageNode) this.getFloatingOwner()).getRightRange(true);
                break;

            case 2:
                BlockLayoutBox blockLayoutBox = (BlockLayoutBox) this.getFloatingOwner();
                if (blockLayoutBox.inlineImpacts == null)
                    blockLayoutBox.inlineImpacts = new FloaterGroup();
                    // This assignment is outside the if, so the owner is set on every call.
                    blockLayoutBox.inlineImpacts.owner = blockLayoutBox;

                h = blockLayoutBox.inlineImpacts;
                break;

            case 3:
                h = ((PageNode) this.getFloatingOwner()).getLeftRangeOrNew();
                break;

            case 4:
                h = ((BlockLayoutBox) this.getFloatingOwner()).getLeftFloats(true);
                break;

            default:
                throw new IllegalStateException("Unexpected floater impact value.");
        }
        return h;
    }

    /**
     * Finds the block that anchors the floater, starting from the node's parent for type 25604;
     * for impact 4, or when there is no ancestor of kind 16, that starting node is returned
     * directly.
     */
    public final LayoutNode getBaseNode() {
        LayoutNode node = this.getTypeCode() == 25604 ? this.node.getParent2() : this.node;

        if (this.getImpactValue() == 4 || this.node.findAncestor(16) == null)
            return node;

        // The walk goes upward: flags 8 and 32 are kept as candidates, flags 16 and 64 are passed
        // over, and the first other flag ends the walk with the last candidate, which is null if
        // none was seen.
        LayoutNode cur = null;
        while (true) {
            switch (node.getFlags()) {
                case 8:
                case 32:
                    LayoutNode parent = node.getParent2();
                    cur = node;
                    node = parent;
                    continue;
                case 16:
                case 64:
                    node = node.getParent2();
                    continue;
                default:
                    return (AbstractBlock) cur;
            }
        }
    }

    /**
     * Span used when the horizontal setting is not handled: the owner's content for inline
     * placement; otherwise from the offset of the anchor ancestor (kind 2) or the owner node to
     * that offset plus its width.
     */
    public long computeFallbackPosition() {
        int offset1;
        int offset2;
        if (this.isInlinePlacement()) {
            BlockLayoutBox part = (BlockLayoutBox) this.getFloatingOwner();

            offset1 = part.getContentLeft();
            offset2 = part.getContentRight();
            return Strings.packInts(offset1, offset2);
        }
        LayoutNode ref = this.node.getLocalResult().hasAnchor() ? this.node.findAncestor(2) : this.node.getLocalResult().getOwnerNode();

        offset1 = (int) LayoutNode.computeOffset(ref, 1, false, false);
        offset2 = ref.getWidth() + offset1;

        return Strings.packInts(offset1, offset2);
    }

    public final void refreshBounds() {
        this.setBounds(this.computeBounds());
    }

    public Rect2 getDisplayBounds() {
        return this.getAdjustedBounds();
    }

    /**
     * Stores the bounds and refreshes both the owner and the local copy, unlike ensureBounds,
     * which leaves adjustedBounds to getAdjustedBounds.
     */
    public final void setBounds(Rect2 rect) {
        this.bounds = rect;
        this.cachedOwner = (Node4) this.node.findAncestor(2);
        this.adjustedBounds = this.toLocal(this.bounds);
    }

    public final boolean hasBounds() {
        return this.bounds != null;
    }

    /**
     * Computes bounds only when they are missing; the local copy is not touched here.
     */
    public final Rect2 ensureBounds() {
        if (!this.hasBounds()) {
            this.bounds = this.computeBounds();
            this.cachedOwner = (Node4) this.node.findAncestor(2);
        }

        return this.bounds;
    }

    /**
     * Set on a floater that the wrap of following blocks leaves out.
     */
    public boolean ignored;

    /**
     * Set once a split of the part that holds the anchor has placed the floater anew (see
     * FloaterGroup.update); a later split leaves it to the part it was placed from.
     */
    public boolean placed;

    /**
     * The area the floater takes, in the coordinates its bounds are computed in.
     */
    public final Rect2 getArea() {
        return this.ensureBounds();
    }

    /**
     * Recomputes the area when the frame format changed since it was computed.
     */
    public final void update() {
        if (this.dirty) {
            this.dirty = false;
            this.refreshBounds();
        }
    }

    /**
     * A floater takes part in the wrap while it stands in the tree.
     */
    public final boolean isActive() {
        return !this.isDetached();
    }

    /**
     * The free width beside the floater must exceed its wider text distance for text to go there.
     */
    public final int getMinGap() {
        // Example: insets of 100 and 150 give a minimum gap of 150.
        return Math.max(this.getInsetStart(), this.getInsetEnd());
    }

    public final Rect2 getAdjustedBounds() {
        if (this.adjustedBounds == null)
            this.adjustedBounds = this.toLocal(this.ensureBounds());

        return this.adjustedBounds;
    }

    public void clearCaches() {
        this.bounds = null;
        this.adjustedBounds = null;
        this.cachedOwner = null;
    }

    /**
     * Moves rect by the amount clipping shifts its local form. Example: a local x of 120 clipped
     * to 100 gives diffX -20, so rect moves 20 to the left; its size is kept.
     */
    public final Rect2 adjustForOffset(Rect2 rect) {
        Rect2 localRect = this.toLocal(rect);
        Bounds clipped = ChartWriter.computeClippedBounds(this, localRect).bounds;

        // Only the position is moved by the clipping difference.
        int diffX = clipped.x - localRect.bounds.x;
        int diffY = clipped.y - localRect.bounds.y;

        if (diffX == 0 && diffY == 0)
            return rect;

        Rect2 moved = rect.translate(diffX, diffY);
        // Only type 21595 may also snap to the layout box top.
        if (this.getTypeCode() != 21595)
            return moved;

        boolean snapToTop = false;
        FlowBox run = (FlowBox) this;
        if (run.isFlagged() && !run.isInlinePlacement()) {
            BlockLayoutNode blockLayoutNode = (BlockLayoutNode) run.node;
            if (blockLayoutNode.isLastInRow()) {
                LayoutNode layoutPart = run.getFloatingOwner();
                // Snaps only when this run is not the row's first block and its bottom edge lies
                // past the owner's inner end.
                snapToTop = (AbstractBlock) ((Node4) ((PageNode) layoutPart).firstChild).firstChild != blockLayoutNode && moved.getBottom() > ((PageNode) layoutPart).limitRight(false);
            }
        }

        if (!snapToTop)
            return moved;

        // A snap keeps x and size and puts the top at the layout box's top.
        Bounds box = moved.bounds;
        return new Rect2(box.x, this.getLayoutBox().getTop(), box.width, box.height);
    }

    /**
     * Sets dirty only for non-flagged, non-inline nodes whose section has an exact (negative) top
     * margin, so the header cannot push the text down; it never clears the flag.
     */
    public final void markDirtyIfEligible() {
        if (this.isFlagged())
            return;

        if (this.isInlinePlacement())
            return;

        LayoutParams form = (LayoutParams) ((PageGridRow) this.node.getFrame().parent).style;

        if (form.hasNegativeOffset(true)) {
            this.dirty = true;
        }
    }

    /**
     * Returns the vertical start for a floater of the given size, with the margin subtracted. It
     * first finds an edge range, then picks a point within it according to the style's
     * widowControl mode.
     */
    public final int computeEdge(int size, int margin) {
        int edge1 = 0;
        int edge2;
        if (this.isInlinePlacement()) {
            BlockLayoutBox box = (BlockLayoutBox) this.node.findAncestor(16);

            // Inline: most vertical settings start at the content top of the nearest box of kind
            // 16, 3 uses the cell position, and unhandled values use the subclass default.
            switch (this.style.pageBreakBefore) {
                case 0:
                case 1:
                case 4:
                case 5:
                case 6:
                case 7:
                    edge1 = box.getContentTop();
                    break;
                case 3:
                    TableCellLayout that = (TableCellLayout) this;
                    if (!that.isVertical()) {
                        edge1 = that.getRowOffset();
                    } else {
                        BlockLayoutBox cell = (BlockLayoutBox) that.getFloatingOwner();
                        // For a vertical cell the column offset becomes a vertical one: with
                        // rowCount 1 or 5 it counts down from content top, and with rowCount 3 it
                        // counts up from the vertical offset, less the border height.
                        int columnDelta = that.getColumnOffset() - cell.getContentLeft();
                        switch (((PositionInfo) ((RowLayoutBox) cell.getOwner()).style).rowCount) {
                            case 1:
                            case 5:
                                edge1 = cell.getContentTop() + columnDelta;
                                break;
                            case 3:
                                edge1 = that.getVerticalOffset() - columnDelta - that.borderMask.bounds.height;
                                break;
                            default:
                                that.failUnexpectedAlignment();
                        }
                    }
                    break;
                default:
                    edge1 = this.getDefaultVerticalPosition();
            }
            edge2 = edge1;
        } else {
            int vAlign = this.style.pageBreakBefore;
            PageNode page = (PageNode) this.node.findAncestor(1);
            // On a box that is not rightward, settings 6 and 7 are handled as 5.
            if (!page.isRightward() && (vAlign == 6 || vAlign == 7))
                vAlign = 5;

            PageNode layoutBox = this.getLayoutBox();
            int top = layoutBox.limitLeft(false);
            int bottom = layoutBox.limitRight(false);
            PageGridRow row = (PageGridRow) layoutBox.parent;
            StoryBase story = this.node.getLocalResult().getMainPart(layoutBox);
            // The anchor story's limits tighten the box limits only when the story is anchored and
            // is not the box's own row.
            boolean useStory = story.getLocalResult().hasAnchor() && row != story;

            if (useStory) {
                PageGridRow storyRow = (PageGridRow) story;
                int storyTop = storyRow.getTopInset();
                if (top < storyTop)
                    top = storyTop;
                int storyBottom = layoutBox.getHeight2() - Math.abs(((LayoutParams) storyRow.style).bottomMargin);
                if (storyBottom < bottom)
                    bottom = storyBottom;
            }

            // Except for type 25604, the limits are replaced by margins: the top margin, and the
            // height minus the absolute bottom margin. Height 1000 with bottomMargin -72 gives a
            // bottom of 928.
            if (this.getTypeCode() != 25604) {
                top = useStory ? ((LayoutParams) ((PageGridRow) story).style).topMargin : row.getTopInset();
                int bottomMargin = ((LayoutParams) (useStory ? ((PageGridRow) story).style : row.style)).bottomMargin;
                bottom = layoutBox.getHeight2() - Math.abs(bottomMargin);
            }

            // Packing and unpacking leave top and bottom unchanged.
            long limits = Strings.packInts(top, bottom);
            edge1 = (int) limits;
            edge2 = (int) (limits >> 32);

            // 0 keeps the margin range. 1 is the whole page, or half of firstLine down to the
            // height minus half of hangingIndent when widowControl is 4 or 5. 3 is a point at the
            // text's top. 4, 6 and 7 are the band from 0 to the top edge, and 5 the band from the
            // bottom edge to the page height.
            switch (vAlign) {
                case 0:
                    break;
                case 1:
                    int marginMode = this.style.widowControl;
                    if (marginMode == 4 || marginMode == 5) {
                        edge1 = ((LayoutParams) ((PageGridRow) page.parent).style).firstLine / 2;
                        edge2 = page.height - ((LayoutParams) ((PageGridRow) this.node.getFrame().parent).style).hangingIndent / 2;
                    } else {
                        edge1 = 0;
                        edge2 = page.height;
                    }
                    break;
                case 3:
                    LayoutBox2 text = (LayoutBox2) ((LayoutBox4) this.element).getParent2();
                    edge1 = text.getTop() + (int) (LayoutNode.computeOffset(text.getParent2(), 1, false, false) >> 32);
                    edge2 = edge1;
                    break;
                case 4:
                case 6:
                case 7:
                    edge2 = edge1;
                    edge1 = 0;
                    break;
                case 5:
                    edge1 = edge2;
                    edge2 = page.height;
                    break;
                default:
                    BlockLayoutNode block;
                    // Type 25604 inside a block climbs out of kind 16 parents and spans that
                    // block's height; otherwise the edge is a single default point.
                    if (this.getTypeCode() == 25604 && (block = (BlockLayoutNode) this.node.findAncestor(8)) != null) {
                        while (block.getParent2().getKind() == 16)
                            block = (BlockLayoutNode) block.getParent2().findAncestor(8);
                        edge1 = (int) (LayoutNode.computeOffset(block, 1, false, false) >> 32);
                        edge2 = block.height + edge1;
                    } else {
                        edge1 = this.getDefaultVerticalPosition();
                        edge2 = edge1;
                    }
            }
        }

        long range = Strings.packInts(edge1, edge2);
        int start = (int) range;
        int end = (int) (range >> 32);

        // Inline floaters use mode 1 for any widowControl other than 0 and -1.
        int mode = this.style.widowControl;
        if (this.isInlinePlacement() && mode != 0 && mode != -1)
            mode = 1;

        int shift = -margin;
        // 1 and 4 align to the start, 2 centers (start 100, end 500 and size 100 give 250), and 3
        // and 5 align to the end. Other modes add spacingBefore, may keep the floater within the
        // page, and then clamp with clampStart.
        switch (mode) {
            case 1:
            case 4:
                return start + shift;
            case 2:
                start = (start + end - size) / 2;
                return start + shift;
            case 3:
            case 5:
                return end - size + shift;
            default:
                int position = start + this.style.spacingBefore;
                if (this.isInlinePlacement()) {
                    if (((RowLayoutBox) ((BlockLayoutBox) this.getFloatingOwner()).parent).getFlowMode() == 0)
                        position = this.adjustStart(position, size);
                } else if (this.isInlineLayout()) {
                    position = clampWithin(position, size + margin, this.getPageHeight());
                }
                return this.clampStart(position, shift);
        }
    }

    public abstract int getDefaultVerticalPosition();

    public int adjustStart(int value, int size) {
        return value;
    }

    public int adjustEnd(int value, int size) {
        return value;
    }

    /**
     * Keeps the result at or above offset: value 10 with offset -20 stays 10, while value -30
     * becomes -20.
     */
    public int clampStart(int value, int offset) {
        return Math.max(value - offset, 0) + offset;
    }

    /**
     * Pulls value back so that value plus extent stays within limit: 900, 200 and 1000 give 800.
     */
    public static int clampWithin(int value, int extent, int limit) {
        return value + extent > limit ? limit - extent : value;
    }

    /**
     * Horizontal 0, with the vertical default in the high half: the owner's verticalOffset when
     * inline, else lastMeasure, or 0 when it is unset.
     */
    public final long getDefaultOffsetPacked() {
        return Strings.packInts(0, this.isInlinePlacement() ? ((BlockLayoutBox) this.getFloatingOwner()).verticalOffset : (this.lastMeasure == Integer.MIN_VALUE ? 0 : this.lastMeasure));
    }

    /**
     * Adds the bounds origin, the owner offset (inline only) and the default offset, low and high
     * halves separately, and packs the sums.
     */
    public final long getAbsoluteOrigin() {
        long ownerOffset;
        if (this.isInlinePlacement()) {
            ownerOffset = LayoutNode.computeOffset(this.getFloatingOwner(), 1, true, false);
        } else {
            ownerOffset = 0L;
        }
        return Strings.packInts((int) this.ensureBounds().origin() + (int) ownerOffset + (int) this.getDefaultOffsetPacked(),
                (int) (this.ensureBounds().origin() >> 32) + (int) (ownerOffset >> 32) + (int) (this.getDefaultOffsetPacked() >> 32));
    }

    /**
     * Horizontal start for a floater of the given size, with the margin subtracted, picked within
     * the computePosition span according to getAlignmentMode.
     */
    public final int computeTarget(int size, int margin) {
        long posRange = this.computePosition();

        int start = (int) posRange;
        int end = (int) (posRange >> 32);
        int shift = -margin;

        // Inline: 1 is the start, 2 centered, 3 the end, and anything else the start plus the
        // style's alignment; only deferred floaters then pass through clampStart.
        if (this.isInlinePlacement()) {
            int mode = this.getAlignmentMode();
            int position;
            if (mode == 1) {
                position = start + shift;
            } else if (mode == 2) {
                start = (start + end - size) / 2;
                position = start + shift;
            } else {
                position = mode != 3 ? start + this.style.alignment : end - size + shift;
            }
            start = this.adjustEnd(position, size);
            if (!this.isDeferred())
                return start;
        } else {
            int extent = margin + size;
            boolean outlineStart = this.style.outlineLevel == 1;
            int mode = this.getAlignmentMode();
            // Modes -2 and -1 place the floater just before the start or at it, with no margin and
            // no clamping.
            if (mode == -2)
                return start - size;
            if (mode == -1)
                return start;

            if (mode == 1) {
                start += shift;
                // A start-aligned floater is kept within the layout box width when the subclass
                // requires a shift or when outlineLevel 1 pairs with tabStop 3.
                boolean pinned = outlineStart && this.style.tabStop == 3;
                if (this.requiresShift() || pinned)
                    start = clampWithin(start, extent, this.getLayoutBox().width);
            } else if (mode == 2) {
                start = (start + end - size) / 2 + shift;
                // A centered position is clamped only for outlineLevel 2.
                if (this.style.outlineLevel != 2)
                    return start;
            } else if (mode == 3) {
                start = end - size + shift;
                boolean pinned = outlineStart && this.style.tabStop == 1;
                if (!this.requiresShift() && !pinned)
                    return start;
                // Same result as clampStart(start, shift).
                return Math.max(start - shift, 0) + shift;
            } else {
                start += this.style.alignment;
                if (this.requiresShift())
                    start = clampWithin(start, extent, this.getLayoutBox().width);
            }
        }

        return this.clampStart(start, shift);
    }
}
