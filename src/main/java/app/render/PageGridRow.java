/*
 * A row in a layout tree that owns two linked chains: its cells (Node4, from leadingCell to
 * trailingCell) and the page columns (PageNode, from firstContainer to lastContainer) that hold
 * them. getAdapter picks or creates the column for a cell, or the parent for a block, while
 * insertNode and unlink keep both chains and the neighbouring rows' bounds in step. Rows reach
 * their neighbours through leftChild and rightChild, and canMerge and sameSectionShape compare
 * styles to decide whether a cell may share a neighbour's column. computeOffset, isPageStartSet
 * and getAbsoluteSize derive margins from the LayoutParams style and the session, and
 * needsPageBreak caches a marker scan that resetLayout clears.
 */
package app.render;

import app.core.MessageFormatter;
import doc.util.Strings;
import app.util.Helpers;

import java.util.ArrayList;

public class PageGridRow extends StoryBase {
    public int pageFlagCount;
    /**
     * Three-state cache for needsPageBreak: 0 not computed, 1 a marker was found, -1 none found;
     * resetLayout sets it back to 0.
     */
    public int pageFlagCache;
    /**
     * Ends of the cell chain; getFirstChild, getLastChild and the onFirstNodeChanged and
     * onLastNodeChanged callbacks read and write these.
     */
    public Node4 leadingCell;
    public Node4 trailingCell;
    /**
     * Ends of this row's run in the shared column chain; neighbouring rows may own the columns on
     * either side, which unlink checks through each PageNode's owner.
     */
    public LayoutNode firstContainer;
    public LayoutNode lastContainer;

    @Override
    public final void setStyle(CachedHashable layoutStyle) {
        // An empty first column is detached before the new style is applied.
        if (firstContainer != null && ((PageNode) firstContainer).isEmpty())
            ((PageNode) firstContainer).detach();
        LayoutParams metrics = (LayoutParams) layoutStyle;
        // Only when both the old and the new style exist: if the next row (leftChild) has the same
        // section shape as the new style, its trailing cell is marked dirty with 3.
        if (metrics != null && style != null) {
            PageGridRow next = (PageGridRow) leftChild;
            if (next != null && next.trailingCell != null && sameSectionShape((LayoutParams) next.style, metrics))
                next.trailingCell.markDirty(3);
        }
        // onStyleChanged fires only on a real change; passing the current style again does nothing
        // beyond the steps above.
        if (style != layoutStyle) {
            style = layoutStyle;
            onStyleChanged();
        }
    }

    @Override
    public final LayoutNode5 getPrimaryChild() {
        // A fresh row that takes this row's style through setStyle, so the style-change hook runs
        // on it as well.
        var result = new PageGridRow();
        result.setStyle(style);
        return result;
    }

    @Override
    public final ParentNode2 getAdapter(LayoutNode frame) {
        // Columns (flags 1) get no adapter, cells (flags 2) get their column, and any other frame
        // is treated as a block whose parent is looked up.
        if (frame.getFlags() == 1)
            return null;
        if (frame.getFlags() == 2) {
            Node4 lm = (Node4) frame;
            LayoutNode container;
            // A cell that is not the first of its row takes the column of its row head.
            if (!lm.isRowStart()) {
                lm.rowHead.getParent2();
                container = lm.rowHead.getParent2();
            } else {
                // When this row has exactly one container and it is empty, this branch is skipped
                // and that container is reused as is.
                if (firstContainer == null || firstContainer != lastContainer || !((PageNode) firstContainer).isEmpty()) {
                    PageNode column = null;
                    var prevFrame = lm.findPrevEdge();
                    var nextFrame = lm.findNextRow(true);
                    // With no neighbouring cell on either side, a fresh column is inserted with no
                    // prior or next, so insertNode places it from the neighbouring rows.
                    if (prevFrame == null && nextFrame == null) {
                        column = new PageNode();
                        insertNode(null, null, column, true);
                    } else {
                        if (prevFrame == null && nextFrame == null)
                            throw new IllegalStateException();
                        // The low two bits select the previous (2) or next frame's column,
                        // the rest selects reuse (16), a new column (32) or a split (48).
                        int action = 49;
                        // Example: both neighbours in other rows sharing one column and canMerge
                        // false leaves action at 49, so the previous frame's column is split and
                        // the next frame's column is used.
                        if (nextFrame != null) {
                            if (prevFrame == null) {
                                // Only a next cell: a new column before it (33) when it is in this
                                // row or its row cannot merge, otherwise reuse of its column (17).
                                action = this == nextFrame.parent || !((PageGridRow) nextFrame.parent).canMerge() ? 33 : 17;
                            } else if (this == prevFrame.parent && this == nextFrame.parent) {
                                action = 34;
                            } else if (this != prevFrame.parent && this != nextFrame.parent) {
                                if (prevFrame.getParent2() == nextFrame.getParent2()) {
                                    if (canMerge())
                                        action = 18;
                                } else if (canMerge()) {
                                    action = 18;
                                } else {
                                    action = ((PageGridRow) nextFrame.parent).canMerge() ? 17 : 34;
                                }
                            } else if (this != prevFrame.parent) {
                                if (prevFrame.getParent2() == nextFrame.getParent2())
                                    action = 50;
                                else
                                    action = canMerge() ? 18 : 34;
                            } else if (prevFrame.getParent2() != nextFrame.getParent2()) {
                                action = ((PageGridRow) nextFrame.parent).canMerge() ? 17 : 34;
                            }
                        } else {
                            // Only a previous cell: a new column after it (34) when it is in this
                            // row or this row cannot merge, otherwise reuse of its column (18).
                            action = (this == prevFrame.parent || !canMerge()) ? 34 : 18;
                        }
                        // Low bits 2 choose the previous frame's column; low bits 1 choose the
                        // next frame's.
                        boolean usePrev = (action & 3) == 2;
                        switch (action & ~3) {
                            default:
                                MessageFormatter.report("Invalid action {0} in GetContainerForColumn.", action);
                                break;

                            case 16:
                                column = (PageNode) (usePrev ? prevFrame.getParent2() : nextFrame.getParent2());
                                break;

                            case 48:
                                ((PageNode) prevFrame.getParent2()).splitNode(prevFrame);
                                // getParent2 is read after splitNode, so the column used is the
                                // one the frame belongs to after the split.
                                column = (PageNode) (usePrev ? prevFrame.getParent2() : nextFrame.getParent2());
                                break;

                            case 32:
                                // Insert a new column.
                                var newColumn = new PageNode();
                                // The new column goes after the previous frame's column, or,
                                // without usePrev, before the next row's first container.
                                PageNode prevBox = usePrev ? (PageNode) prevFrame.getParent2() : null;
                                LayoutNode nextBox = null;
                                if (!usePrev) {
                                    var nextRow = (PageGridRow) nextFrame.parent;
                                    if (nextFrame.getParent2() != nextRow.firstContainer)
                                        nextBox = nextRow.firstContainer;
                                    else
                                        nextBox = nextFrame.getParent2();
                                }
                                insertNode(prevBox, nextBox, newColumn, true);
                                column = newColumn;
                                break;
                        }
                        // A bound widens only when it is still null or the chosen column sits
                        // directly before the current first or after the current last.
                        if (firstContainer == null || firstContainer.prevSibling == column)
                            firstContainer = column;
                        if (lastContainer == null || lastContainer.nextSibling == column)
                            lastContainer = column;
                    }
                    return column;
                }
                container = firstContainer;
            }
            return (PageNode) container;
        } else {
            ParentNode2 o = (ParentNode2) frame;
            if (leadingCell == null) {
                Node4 lastCell = null;
                // On first use, one cell is made per entry in the style's tabKinds, each appended
                // after the previous one and sharing the first cell's rowHead; zero tabKinds
                // creates none and returns the current leadingCell.
                for (int i = ((LayoutParams) style).tabKinds.length; i > 0; i--) {
                    var newCell = new Node4();
                    if (lastCell == null)
                        newCell.rowHead = newCell;
                    else
                        newCell.rowHead = lastCell.rowHead;
                    insertNode(lastCell, null, newCell, true);
                    newCell.getParent2();
                    lastCell = newCell;
                }
                return leadingCell;
            }
            AbstractBlock cap = (AbstractBlock) o;
            // Find the nearest sibling that already has a parent.
            AbstractBlock last = cap;
            do {
                last = last.getPrevSibling2();
            } while (last != null && last.getParent2() == null);
            // Only if no earlier sibling has a parent is the search repeated forwards from the
            // block itself, and leadingCell is the last fallback.
            if (last == null) {
                last = cap;
                do {
                    last = last.getNextSibling2();
                } while (last != null && last.getParent2() == null);
            }
            if (last != null)
                return last.getParent2();
            else
                return leadingCell;
        }
    }

    /**
     * An empty row never merges. A non-empty row must have a previous sibling (the section before
     * it), because its style is read without a null check.
     */
    public final boolean canMerge() {
        if (hasNoChildren())
            return false;
        // The previous row's style is passed as section1, so only this row's lineSpacing picks the
        // rule in sameSectionShape.
        return sameSectionShape((LayoutParams) ((PageGridRow) rightChild).style, (LayoutParams) style);
    }

    public static boolean sameSectionShape(LayoutParams section1, LayoutParams section2) {
        // Both sections must agree on endOffset and topMargin; a zero bottomMargin on either side
        // matches any value, so 0 against 720 passes but 360 against 720 fails.
        if (section1.endOffset != section2.endOffset || section1.topMargin != section2.topMargin)
            return false;
        if (section1.bottomMargin != 0 && section2.bottomMargin != 0 && section1.bottomMargin != section2.bottomMargin)
            return false;
        // lineSpacing 0 accepts; 1 accepts only when both have the same column count above one,
        // e.g. 2 and 2 but not 1 and 1; any other value rejects.
        switch (section2.lineSpacing) {
            case 0:
                return true;
            case 1:
                // Same number of columns.
                if (section2.tabKinds.length > 1 && section1.tabKinds.length == section2.tabKinds.length)
                    return true;
        }
        return false;
    }

    @Override
    public final void insertNode(LayoutNode prior, LayoutNode next, LayoutNode frame, boolean appended) {
        // Cells (flags 2) go to the base class; frames that are not columns (flags 1) are ignored.
        if (frame.getFlags() == 2) {
            super.insertNode(prior, next, frame, appended);
            return;
        }
        if (frame.getFlags() != 1)
            return;
        // With neither neighbour given, next becomes a previous row's first container, and only if
        // none is found does prior become a following row's last container.
        if (prior == null && next == null) {
            // Take the first container of the nearest previous row with its own container.
            var sibling = (PageGridRow) rightChild;
            while (sibling != null) {
                // Rows with no container, or whose first container is also this row's last, are
                // skipped.
                if (sibling.firstContainer != null && lastContainer != sibling.firstContainer)
                    break;
                sibling = (PageGridRow) sibling.rightChild;
            }
            if (sibling != null)
                next = sibling.firstContainer;
        }
        if (prior == null && next == null) {
            // Take the last container of the nearest next row with its own container.
            var sibling = (PageGridRow) leftChild;
            while (sibling != null) {
                if (sibling.lastContainer != null && firstContainer != sibling.lastContainer)
                    break;
                sibling = (PageGridRow) sibling.leftChild;
            }
            if (sibling != null)
                prior = sibling.lastContainer;
        }
        // One-element arrays let linkNode move this row's first and last container, which are
        // copied back afterwards.
        LayoutNode[] first = {firstContainer};
        LayoutNode[] last = {lastContainer};
        linkNode(prior, next, frame, first, last);
        firstContainer = first[0];
        lastContainer = last[0];
        // The column is also inserted into the parent with the same neighbours, after this row's
        // bounds are updated.
        parent.insertNode(prior, next, frame, appended);
    }

    @Override
    public final void unlink(LayoutNode frame) {
        frame.getOwner();
        switch (frame.getFlags()) {
            default:
                return;
            case 1:
                // A column is unlinked from the parent first, then spliced out of the sibling
                // chain here.
                parent.unlink(frame);
                var sibling = frame.nextSibling;
                if (sibling != null)
                    sibling.prevSibling = frame.prevSibling;
                sibling = frame.prevSibling;
                if (sibling != null)
                    sibling.nextSibling = frame.nextSibling;
                // When the removed column was a bound, the bound moves to its neighbour, or
                // becomes null if there is none or the neighbour is owned by another row.
                if (frame == firstContainer) {
                    firstContainer = (PageNode) firstContainer.nextSibling;
                    if (firstContainer != null && this != ((PageNode) firstContainer).owner)
                        firstContainer = null;
                }
                if (frame == lastContainer) {
                    lastContainer = (PageNode) lastContainer.prevSibling;
                    if (lastContainer != null && this != ((PageNode) lastContainer).owner)
                        lastContainer = null;
                }
                frame.setParent(null);
                break;
            case 2:
                Node4 mg = (Node4) frame;
                // Only an unbroken row is removed, and the whole run of cells from
                // collectRowMembers is spliced out at once.
                if (!mg.isRowUnbroken())
                    return;
                var frames = mg.collectRowMembers();
                // Remove the frames from the linking.
                var lastFrame = (Node4) frames.get(0);
                var prevFrame = (Node4) Helpers.getFromEnd(frames, 1);
                // leadingCell and trailingCell move past the run before the outer links are
                // rejoined around it.
                if (leadingCell == lastFrame)
                    leadingCell = (Node4) prevFrame.nextSibling;
                if (trailingCell == prevFrame)
                    trailingCell = (Node4) lastFrame.prevSibling;
                if (lastFrame.prevSibling != null)
                    lastFrame.prevSibling.nextSibling = prevFrame.nextSibling;
                if (prevFrame.nextSibling != null)
                    prevFrame.nextSibling.prevSibling = lastFrame.prevSibling;
                // Each removed cell is fully detached: parent, both siblings and rowHead are
                // cleared.
                for (Node4 lm : (ArrayList<Node4>) frames) {
                    lm.getParent2();
                    lm.setParent(null);
                    lm.nextSibling = null;
                    lm.prevSibling = null;
                    lm.rowHead = null;
                }
        }
    }

    @Override
    public final void resetLayout() {
        super.resetLayout();
        // Clearing pageFlagCache makes the next needsPageBreak call rescan.
        pageFlagCache = 0;
        pageFlagCount = 0;
    }

    /**
     * Caches whether a marker of type 2 is found before this row.
     */
    public final boolean needsPageBreak() {
        // hasMarkerOfType runs at most once between resets, since 1 and -1 store its result.
        if (pageFlagCache == 0)
            pageFlagCache = hasMarkerOfType(2) ? 1 : -1;
        return pageFlagCache > 0;
    }

    public final boolean hasMarkerOfType(int type) {
        // The scan starts at the last child of this row's last child (a FloaterTextNode) and walks
        // the parent's list cursor backwards.
        var prevSl = ((FloaterTextNode) lastChild).lastChild;
        // Walk back through the spans before the floater's last child.
        var cursor = new LinkedListCursor(((PageListLayout) parent).getListCursor());
        cursor.moveToExisting(prevSl);
        while (cursor.movePrevious()) {
            var sl = (Span3) cursor.skipRemoved();
            // The walk stops at the first break span; a match is a FootnoteSpan with box info
            // whose getExtraHeight equals type.
            if (BiffVersionChecks.isBreakKind(sl.getSpanKind()))
                break;
            if (sl.hasBoxInfo() && sl instanceof FootnoteSpan && sl.getExtraHeight() == type)
                return true;
        }
        return false;
    }

    public final long computeOffset(boolean firstPage) {
        LayoutParams metrics = (LayoutParams) style;
        // rightMargin serves as the start indent and leftMargin as the end indent.
        int indentStart = metrics.rightMargin;
        int indentEnd = metrics.leftMargin;

        boolean swap = false;
        int flags = getSession().weight;
        // Session weight 0 never swaps, 1 swaps on pages other than the first, 2 to 4 swap on the
        // first page, and other values throw.
        switch (flags) {
            case 0:
                break;
            case 1:
                swap = !firstPage;
                break;
            case 2:
            case 3:
            case 4:
                swap = firstPage;
                break;
            default:
                throw new IllegalStateException("Unexpected multiple page setup value.");
        }
        // Swapping also needs isPageStartSet; the XOR steps exchange the two values without a
        // temporary, e.g. start 1440 and end 720 become 720 and 1440.
        if (swap && isPageStartSet()) {
            // Swap indentStart and indentEnd
            indentStart = indentStart ^ indentEnd;
            indentEnd = indentEnd ^ indentStart;
            indentStart = indentStart ^ indentEnd;
        }
        int outlineLevel = 0;
        if (isPageStartSet())
            outlineLevel = ((LayoutParams) style).outlineLevel;
        RunProperties2 sl = getSession();
        // allowedOutside holds when the session has underline set or a nonzero weight.
        boolean allowedOutside = sl.underline || sl.weight != 0;
        // The outline level goes to the end indent on the left side and to the start indent
        // otherwise; a right-to-left section (bidi) flips the side.
        boolean pageLeft = firstPage || !allowedOutside;
        if (((LayoutParams) style).bidi)
            pageLeft = !pageLeft;
        // Compute the offset.
        if (pageLeft)
            indentEnd += outlineLevel;
        else
            indentStart += outlineLevel;
        // Packs the end indent and the width left after the start indent; endOffset 12240, start
        // 1440, end 1800 and no outline level give packInts(1800, 10800).
        return Strings.packInts(indentEnd, ((LayoutParams) style).endOffset - indentStart);
    }

    public final boolean isPageStartSet() {
        RunProperties2 sl = getSession();
        // Weight 0 defers to the session's strong flag, 1 is always set, and 2 to 4 hold when
        // endOffset is not past topMargin, e.g. 720 against 1440 gives true.
        switch (sl.weight) {
            case 0:
                return sl.strong;
            case 1:
                return true;
            case 2:
            case 3:
            case 4:
                CachedHashable param = style;
                return ((LayoutParams) param).endOffset <= ((LayoutParams) param).topMargin;
            default:
                throw new IllegalStateException("Unexpected multiple page setup value.");
        }
    }

    /** The row's children are its cells, leadingCell to trailingCell. */
    @Override
    public final LayoutNode getFirstChild() {
        return leadingCell;
    }

    @Override
    public final LayoutNode getLastChild() {
        return trailingCell;
    }

    @Override
    public final void onFirstNodeChanged(LayoutNode node) {
        leadingCell = (Node4) node;
    }

    @Override
    public final void onLastNodeChanged(LayoutNode node) {
        trailingCell = (Node4) node;
    }

    @Override
    public final LayoutNode getLeadingCell() {
        return leadingCell;
    }

    @Override
    public final void setLeadingCell(LayoutNode value) {
        leadingCell = (Node4) value;
    }

    @Override
    public final LayoutNode getTrailingCell() {
        return trailingCell;
    }

    @Override
    public final void setTrailingCell(LayoutNode value) {
        trailingCell = (Node4) value;
    }

    /**
     * Where the section's text starts from the page top: its top margin with the gutter when that
     * is at the top (getAbsoluteSize).
     */
    public final int getTopInset() {
        return getAbsoluteSize();
    }

    public final int getAbsoluteSize() {
        var props = (LayoutParams) style;
        // A negative indentStart counts by magnitude, and outlineLevel is added only when
        // isPageStartSet is false, so -1440 with outline 360 gives 1800.
        int absSize = Math.abs(props.indentStart);
        if (!isPageStartSet())
            absSize += props.outlineLevel;
        return absSize;
    }
}
