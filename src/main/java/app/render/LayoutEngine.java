/*
 * Lays out one LayoutNode at a time by switching on its getFlags value. Pages go to layoutDmBlock,
 * two kinds go to ChartWriter and one to floatLayout, while inline sections, frames and note areas
 * are measured here with a LayoutWalker. The layoutState object is shared across calls:
 * layoutDmBlock binds it to the page's FrameContext while it works and unbinds it at the end. The
 * inline-section case writes into its context's layoutEngine, so it expects a page layout to have
 * bound one.
 */
package app.render;

import app.core.Bounds;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Lays out document nodes according to their type: blocks, floats, inline
 * sections and frames.
 */
public final class LayoutEngine {
    /**
     * Reused for every page; layoutDmBlock resets its lastPosition and section before each page,
     * so values from the previous page do not carry over.
     */
    public LayoutEngine4 layoutState = new LayoutEngine4();
    public LayoutEngine2 floatLayout = new LayoutEngine2();

    public LayoutEngine() {
    }

    public final void layoutNode(LayoutNode g) {
        // Only certain node types require any action; unknown types are rejected. A part that no
        // model part owns any more has nothing to lay out.
        if (!g.isAttached2()) {
            return;
        }

        switch (g.getFlags()) {
            case 1:
                layoutDmBlock((PageNode) g);
                break;

            case 8:
                ChartWriter.layoutChildren((BlockLayoutNode) g);
                break;

            case 16:
                ChartWriter.layoutBlock((BlockLayoutBox) g, false);
                break;

            case 32:
                g.prepare();
                this.floatLayout.layoutFrom((LayoutBox2) g, 0x3FFFFFFF);
                break;

            case 1024: {
                InlineLayout q = (InlineLayout) g;
                q.reset();

                q.left = q.getOwnerNode().getStartValue();
                // the extent packs two positions into one long: high and low int
                long extent = ((FormatSection) q.getLocalResult()).getRow().computeOffset(false);
                // Example: an extent with high int 500 and low int 120 gives a width of 380; a
                // high part below the low part gives 0 instead of a negative width.
                q.width = Math.max(0, (int) (extent >> 32) - (int) extent);

                // The height starts unbounded so the walk is not cut off, and is replaced below by
                // the measured content height.
                q.height = 0x3FFFFFFF;
                new LayoutWalker().advance(q, 0x3FFFFFFF, true, false);
                LayoutNode nextNode = q.prevVisible(null);
                int contentHeight;
                // The content height is the bottom of the last visible child measured from the
                // section's own top, or 0 when no child is visible.
                if (nextNode == null) {
                    contentHeight = 0;
                } else {
                    int nextHeight = nextNode.getNextHeight();
                    contentHeight = Math.max(0, nextNode.getTop() + nextHeight);
                }
                q.height = contentHeight;

                LayoutParams pf = (LayoutParams) ((FormatSection) q.getLocalResult()).getRow().style;
                // A special-kind section takes firstLine as its top; otherwise the content is
                // placed to end at topMargin less hangingIndent, clamped to 0. For example,
                // topMargin 1440, content 600 and hangingIndent 200 give a top of 640.
                q.top = ((FormatSection) q.getLocalResult()).isSpecialKind() ? pf.firstLine :
                        Math.max(0, pf.topMargin - contentHeight - pf.hangingIndent);


                // Slot 0 holds the special kind's packed height and top, and slot 1 the other
                // kind's; this reads the context's layoutEngine, which layoutDmBlock sets for the
                // duration of a page.
                q.getContext().layoutEngine.offsets[((FormatSection) q.getLocalResult()).isSpecialKind() ? 0 : 1] = Strings.pack(
                        q.height, q.top);
                ChartWriter.processFloaterAnchors(q);

                q.laidOut = true;
                ((AbstractLayoutNode) q.parent.parent).enabled = true;
                break;
            }

            case 2048: {
                StyleResolver frame = (StyleResolver) g;
                // A frame inside a parent is limited to its own current height; a frame with no
                // parent gets the unbounded limit 0x3FFFFFFF.
                new LayoutWalker().advance(frame, frame.parent != null ? frame.height : 0x3FFFFFFF, true, false);
                frame.laidOut = true;
                break;
            }

            case 256:
            case 512:
            {
                // A column's note area (512: its endnote area): the separator's lines stack down in
                // its line box, which takes their height while the area holds notes; the note lines
                // stack down in it and give it its height.
                LayoutWalker notes = new LayoutWalker();
                LineBox separator = ((PositionedNode) g).getLineBox();
                separator.width = g.getWidth();
                notes.advance(separator, 0x3FFFFFFF, true, false);
                // An empty area keeps a zero-height separator even though the separator's lines
                // were walked.
                separator.height = ((PositionedNode) g).isEmpty() ? 0 : notes.offset;
                notes.advance(g, 0x3FFFFFFF, true, false);
                ((PositionedNode) g).height = notes.offset;
                ((PositionedNode) g).cachedExtent = Integer.MIN_VALUE;
                ((PositionedNode) g).laidOut = true;
            }
                break;

            case 0x1000:
                // A comment balloon: the page renderer lays out its text where it places it.
                break;

            default:
                // Any flags value not listed here, including combinations of these bits, ends in
                // IllegalStateException.
                throw new IllegalStateException();
        }
    }

    /**
     * Positions and sizes the page from its row style, sizes its two side sections, marks children
     * dirty when the side boundaries moved, lays out lines and floats, and applies vertical
     * alignment.
     */
    private void layoutDmBlock(PageNode block) {
        LayoutEngine4 state = this.layoutState;

        if (block.laidOut) {
            return;
        }

        state.lastPosition = Integer.MIN_VALUE;
        state.section = block;
        block.left = 0;
        // Pages stack one below the other: a page starts where the page before it (its
        // prevSibling, see PageListLayout.insertNode) ends, the first page at 0.
        block.top = block.prevSibling == null ? 0 : block.prevSibling.getBottom();
        LayoutParams props = (LayoutParams) ((PageGridRow) block.parent).style;
        block.width = props.lineHeight;
        block.height = props.topMargin;
        block.getContext();
        FrameContext lm = block.getContext();
        lm.layoutEngine = state;
        boolean layouts = true;
        // An empty mergeable page drops its content and both side sections and is marked done
        // without layout; lm.layoutEngine is still cleared at the end.
        if (block.isEmpty() && block.isMergeable()) {
            if (! block.isLeaf()) {
                ((Node4) block.firstChild).replaceWith(null);
            }
            block.setLeftChild(null);
            block.setRightChild(null);
            block.laidOut = true;

            layouts = false;
        }

        if (layouts) {
            PageNode node = block;
            // The boundary indexes are captured before the side styles are initialized and sized,
            // so they can be compared afterwards.
            int[] margin0 = FormatSection.getBoundaryIndexes(node);
            FormatSection.initializeStyle(node, true);
            FormatSection.initializeStyle(node, false);
            int left = node.leftChild == null ? 0 : node.leftChild.height;
            int right = node.rightChild == null ? 0 : node.rightChild.height;

            // adjust the side heights if one side is relatively too small or large
            if ((left + right) > 0) {
                int lowerLimit, upperLimit;

                int available = node.height;
                LayoutEngine4 controls = node.getContext().layoutEngine;
                // With a blocked padding host, the sides are resized only when the two flags are
                // not both set and less than 20% of the height is left. Example with available
                // 1000: the upper limit is 400 and the threshold 200; left 500 and right 400 leave
                // 100, so both sides are resized.
                if (node.getPaddingHost().isBlocked()) {
                    boolean set = controls.updateFlags(true) && controls.updateFlags(false);

                    if (! set) {
                        upperLimit = (int) (available * 0.4);
                        if ((available - left - right) < (int) (available * 0.2)) {
                            InlineLayout first = node.leftChild;
                            InlineLayout second = node.rightChild;
                            boolean limited;
                            // When updateFlags(true) is set, the right side is sized first and the
                            // left side gets the remainder; otherwise the left side goes first.
                            if (controls.updateFlags(true)) {
                                first = node.rightChild;
                                second = node.leftChild;
                                limited = true;
                            } else if (! controls.updateFlags(false)) {
                                limited = false;
                            } else {
                                first = node.leftChild;
                                second = node.rightChild;
                                limited = true;
                            }

                            // lowerLimit is 140% of the height (1400 for 1000). Without a limit
                            // both sides are capped at upperLimit; with one, the first side is
                            // capped only when the two together exceed lowerLimit, and the second
                            // gets lowerLimit minus the first's height.
                            lowerLimit = (int) (available * 1.4);
                            if (! limited || (left + right > lowerLimit)) {
                                InlineLayout.applyHeight(first, upperLimit);
                            }
                            InlineLayout.applyHeight(second, limited ?
                                    lowerLimit - (first == null ? 0 : first.height) :
                                        upperLimit);
                        }
                    }
                } else {
                    // Without a blocked host, each side gets the full height when its flag is set
                    // and half otherwise: for 1000, a flagged left side gets 1000 and an unflagged
                    // right side 500.
                    InlineLayout.applyHeight(node.leftChild, controls.updateFlags(true) ? available
                            : (int) (available * 0.5));
                    InlineLayout.applyHeight(node.rightChild, controls.updateFlags(false) ? available
                            : (int) (available * 0.5));
                }
            }

            int[] margin = FormatSection.getBoundaryIndexes(node);
            // If any of the four boundary indexes changed, every child of the page is marked dirty
            // once and the scan stops.
            for (int i = 0; i < 4; i++) {
                if (margin0[i] != margin[i]) {
                    LayoutNode g = (Node4) node.firstChild;
                    while (g != null) {
                        g.markDirty(1);
                        g = g.getNextSibling();
                    }
                    break;
                }
            }

            state.layoutLines();

            if (block.getLeftSide(false) != null) {
                FloatLayoutManager floats = block.getLeftSideOrNew();
                boolean results = false;
                // The float pass runs only while isBlocked is false and sets it first, so a
                // repeated call skips it unless something clears the flag; floats are laid out in
                // list order up to the first flagged one.
                if (! floats.isBlocked) {
                    floats.isBlocked = true;
                    if (floats.isRootBlock()) {
                        floats.floats.size();
                        for (LayoutNode7 floater : (Iterable<LayoutNode7>) floats.floats) {
                            if (floater.isFlagged()) {
                                break;
                            }
                            floats.layoutWithMargin(floater, false);
                        }

                        results = floats.removeFloatsOutside(null) > 0;
                    }
                }
                if (results) {
                    state.layoutLines();
                }
            }

            if (block.hasVerticalAlignment()) {
                PageNode b = block;
                ColumnLayout aligner = new ColumnLayout(b);
                // nothing to align in a leaf block
                if (! aligner.sheet.isEmpty()) {
                    PageNode section = aligner.sheet;
                    aligner.columns = section.collectRows((Node4) section.firstChild, section.getFirstChild2());
                    // Alignment 2 counts as bottom. The first column's alignment is the starting
                    // value, any column with 2 ends the search, and alignSame records whether the
                    // columns checked before it all agreed.
                    int alignDominant = ((LayoutParams) ((PageGridRow) aligner.columns[0].parent).style).alignment;
                    boolean bottomFound = alignDominant == 2;
                    boolean alignSame = true;
                    if (! bottomFound) {
                        for (int i = 1; i < aligner.columns.length; i++) {
                            int alignThis = ((LayoutParams) ((PageGridRow) aligner.columns[i].parent).style).alignment;
                            bottomFound = alignThis == 2;
                            if (bottomFound)
                                break;
                            alignSame = alignSame && alignDominant == alignThis;
                        }
                    }
                    if (bottomFound) {
                        Node4[] rows = aligner.columns;
                        int length = rows.length;
                        boolean alignBottom;
                        // A single row always aligns to the bottom. With several rows, bottom
                        // alignment holds only when no row but the last is its owner's
                        // trailingCell and the last row passes isLastInRow; otherwise the
                        // alignment falls back to 0.
                        if (length == 1) {
                            alignBottom = true;
                        } else {
                            // a row that ends its owner prevents bottom alignment
                            boolean split = false;
                            for (int i = 0; i < rows.length - 1; i++) {
                                LayoutNode row = rows[i];
                                PageGridRow rowOwner = (PageGridRow) row.getOwner();
                                if (rowOwner != null && rowOwner.trailingCell == row) {
                                    split = true;
                                    break;
                                }
                            }
                            alignBottom = ! split && ColumnLayout.isLastInRow(rows[length - 1]);
                        }
                        alignDominant = alignBottom ? 2 : 0;
                    } else if (! alignSame) {
                        alignDominant = 0;
                    }
                    // From here columnCount carries the chosen alignment: 2 takes the distribute
                    // path, other non-zero values take the offset path, and 0 does nothing.
                    aligner.columnCount = alignDominant;
                    if (alignDominant != 0) {
                        ArrayList list = new ArrayList<>();
                        ColumnLayout.collectVisible(list, aligner.sheet.getLeftRange(false));
                        ColumnLayout.collectVisible(list, aligner.sheet.getRightRange(false));
                        aligner.items = list;

                        // Bottom alignment distributes each row member of the first child when the
                        // sheet's first child equals getFirstChild2, and otherwise the whole sheet
                        // as one group.
                        if (aligner.columnCount == 2) {
                            PageNode target = aligner.sheet;
                            if ((Node4) target.firstChild == target.getFirstChild2()) {
                                for (Node4 anchor : (ArrayList<Node4>) ((Node4) aligner.sheet.firstChild).collectRowMembers()) {
                                    aligner.distributeColumns(new SingleItemGroup(anchor));
                                }
                            } else {
                                aligner.distributeColumns(new SingleItemGroup(aligner.sheet));
                            }
                        } else {
                            ArrayList members = new ArrayList<>();
                            for (Node4 row : aligner.columns) {
                                members.addAll(row.collectRowMembers());
                            }
                            // contentBottom is the lowest row bottom: each row's top plus the
                            // larger of its last visible child's bottom and the overlap end from
                            // maxOverlapEnd.
                            int contentBottom = 0;
                            for (Node4 row : (ArrayList<Node4>) members) {
                                int rowBottom;
                                if (row.isEmpty()) {
                                    rowBottom = 0;
                                } else {
                                    LayoutNode first = row.firstChild;
                                    LayoutNode last = first == null ? null : row.prevVisible(null);
                                    int itemBottom = last == null ? 0 : last.getBottom();
                                    Bounds extent = ColumnLayout.createBounds(row, row.getBottom());
                                    rowBottom = Math.max(itemBottom, aligner.maxOverlapEnd(extent) - extent.origin);
                                }
                                contentBottom = Math.max(rowBottom + row.top, contentBottom);
                            }
                            // Example: a container ending at 5000 and content ending at 4000 leave
                            // 1000 of free space, which columnCount 1 halves to 500; nothing
                            // shifts when the content reaches or passes the end.
                            int space = aligner.sheet.getFirstChild2().top + aligner.sheet.getFirstChild2().height - contentBottom;
                            if (space > 0) {
                                // centered content takes half of the free space
                                if (aligner.columnCount == 1) {
                                    space /= 2;
                                }
                                Iterator iterator = members.iterator();
                                while (iterator.hasNext()) {
                                    ((Node4) iterator.next()).alignOffset = space;
                                }
                                for (LayoutNode7 item : (ArrayList<LayoutNode7>) aligner.items) {
                                    ParagraphProps floatProps = item.style;
                                    int wrap = floatProps.borderType;
                                    boolean shift;
                                    // Items with borderType 0 always move; the others stay put
                                    // when pageBreakBefore is 5, is 1 with borderType 3, or is 6
                                    // or 7 on a fixed aligner.
                                    if (wrap != 0) {
                                        int type = floatProps.pageBreakBefore;
                                        shift = ! (type == 5 || (type == 1 && wrap == 3)
                                                || (type == 7 && aligner.fixed)
                                                || (type == 6 && aligner.fixed));
                                    } else {
                                        shift = true;
                                    }
                                    if (shift) {
                                        item.isInlinePlacement();
                                        item.lastMeasure = space;
                                    }
                                }
                            }
                        }
                    }
                }

                // laidOut is set here only on the vertical-alignment path; a page without that
                // alignment leaves this method with laidOut unchanged.
                block.laidOut = true;
            }

            block.computeSpan();
        }

        // Unbinds the shared state on every path that bound it, the empty-page one included.
        lm.layoutEngine = null;
    }
}
