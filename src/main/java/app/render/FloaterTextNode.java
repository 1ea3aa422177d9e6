package app.render;

import app.core.DateParseHelper;
import java.util.ArrayList;

/**
 * Holds a run of spans (firstChild to lastChild) grouped into FieldNode containers between
 * startMarker and endMarker. The three width fields hold Integer.MIN_VALUE until calcMinMaxWidths
 * fills them, and invalidateWidths sets maxWidth and minWidth back to it.
 */
public class FloaterTextNode extends LayoutNode5 {
    public LayoutBox2 startMarker;
    public LayoutBox2 endMarker;
    public Span3 firstChild;
    public Span3 lastChild;
    /**
     * Cached result of allChildrenFit: 0 means not evaluated yet, 1 means true and -1 means false.
     * canFit fills it lazily and invalidateWidths clears it.
     */
    public int fitState;
    public int maxWidth = Integer.MIN_VALUE;
    public int minWidth = Integer.MIN_VALUE;
    public int baseWidth = Integer.MIN_VALUE;
    public ArrayList rows = new ArrayList();
    /**
     * The paragraph runs right to left (key 1560, the 0x1000 bit of its record, which
     * StyleRecord.isHidden reads); onStyleChanged takes it from each new record.
     */
    public boolean rightToLeft;

    @Override
    public final ParentNode2 getAdapter(LayoutNode node) {
        if (node.getFlags() == 64) {
            Span3 span = (Span3) node;
            span.getBox();
            LayoutNode next = findNextChildWithContent(span);
            LayoutNode prev = findPrevChildWithContent(span);
            if (next != null && !SprmUtil.isSpecialSprm(((Span3) next).getSpanKind())) {
                return next.getParent2();
            }
            if (prev == null || !BiffVersionChecks.isStartOfRow(span.getSpanKind())) {
                // Starts as next so a missing neighbour passes null to insertNode.
                LayoutNode nextParent = next;
                if (next != null) {
                    nextParent = next.getParent2();
                }
                LayoutNode prevParent = prev;
                if (prev != null) {
                    prevParent = prev.getParent2();
                }
                LayoutBox2 field = new LayoutBox2();
                insertNode(nextParent, prevParent, field, true);
                field.getParent2();
                return field;
            }
            return prev.getParent2();
        } else if (node.getFlags() == 32) {
            LayoutBox2 field = (LayoutBox2) node;
            LayoutNode next = field.prevSibling;
            if ((LayoutBox2) next != null) {
                LayoutNode5 nextOwner = ((LayoutBox2) next).parent;
            }
            LayoutNode prev = field.nextSibling;
            if ((LayoutBox2) prev != null) {
                LayoutNode5 prevOwner = ((LayoutBox2) prev).parent;
            }
            LayoutNode nextWithContent = findNextChildWithContent(field);
            if (nextWithContent != null) {
                return nextWithContent.getParent2();
            }
            LayoutNode prevWithContent = findPrevChildWithContent(field);
            if (prevWithContent != null) {
                return prevWithContent.getParent2();
            }
            // With no content-bearing neighbour on either side, the parent decides.
            return this.parent.getAdapter(field);
        } else {
            // Only span (64) and field (32) nodes can be placed.
            throw new IllegalArgumentException();
        }
    }

    @Override
    public final void setStyle(CachedHashable newStyle) {
        if (this.style != newStyle) {
            this.style = newStyle;
            onStyleChanged();
        }
        invalidateWidths();
    }

    @Override
    public final void onStyleChanged() {
        this.rightToLeft = this.style instanceof StyleRecord && ((StyleRecord) this.style).isHidden();
        while (true) {
            LayoutBox2 marker = this.startMarker;
            if (marker == null) {
                break;
            }
            while (true) {
                LayoutNode child = marker.firstChild;
                if ((Span3) child == null) {
                    break;
                }
                marker.removeChild((Span3) child, true);
            }
        }
        // Reassigns spans through prevSibling until it reaches one that already has a container.
        for (LayoutNode span = this.lastChild; span != null && (LayoutBox2) span.getParent2() == null; span = (Span3) span.prevSibling) {
            getAdapter(span).addChild(span);
            span.getParent2();
        }
    }

    @Override
    public final void onLayoutInvalid() {
        LayoutNode5 left = this.leftChild;
        if (left == null) {
            return;
        }
        LayoutNode5 leftParent = left.parent;
        if (left.getLayoutType() != 32) {
            return;
        }
        Span3 last = this.lastChild;
        if (last != null && BiffVersionChecks.isRowEnd(last.getSpanKind())) {
            return;
        }
        FloaterTextNode previous = (FloaterTextNode) this.leftChild;
        while (true) {
            // Ends only when detach moves previous.startMarker on.
            LayoutNode marker = previous.startMarker;
            if (marker == null) {
                break;
            }
            marker.detach();
        }
        // move the spans of the previous node over to this one
        Span3 span = previous.lastChild;
        // Assumes previous has at least one span; the loop stops at the span whose prevSibling is
        // this node's old lastChild.
        while (true) {
            span.parent = this;
            span.setOwner(null);
            LayoutNode next = span.prevSibling;
            if (next == this.lastChild) {
                break;
            }
            span = (Span3) next;
        }
        // The merged chain, reached through prevSibling, now begins at previous's lastChild.
        this.lastChild = previous.lastChild;
        for (; span != null && this == span.getBox(); span = (Span3) span.nextSibling) {
            ((LayoutBox2) getAdapter(span)).addChild(span);
        }
        // The left node's style is read before refreshLayout runs on it. setStyle then rebuilds
        // containers and invalidates widths.
        LayoutNode5 oldLeft = this.leftChild;
        StyleRecord leftStyle = (StyleRecord) ((FloaterTextNode) oldLeft).style;
        oldLeft.refreshLayout();
        setStyle(leftStyle);
    }

    @Override
    public final LayoutNode5 getPrimaryChild() {
        FloaterTextNode node = new FloaterTextNode();
        node.setStyle((StyleRecord) this.style);
        return node;
    }

    public final int getHorizontalMargins() {
        StyleRecord boxStyle = (StyleRecord) this.style;
        return boxStyle.rightMargin + boxStyle.innerMargin;
    }

    /**
     * Left plus bottom margin. The spacing width is added only when flag 0x20000 is clear and
     * topMargin is negative, so it shrinks the result. For example, 10 + 5 with topMargin -3 gives
     * 12.
     */
    public final int getPreferredWidth() {
        StyleRecord boxStyle = (StyleRecord) this.style;
        int leftMargin = boxStyle.leftMargin + boxStyle.bottomMargin;
        return (boxStyle.flags & 0x20000) == 0 && ((StyleRecord) this.style).topMargin < 0 ? leftMargin + getSpacingWidth() : leftMargin;
    }

    /**
     * When extended, topMargin is a percentage of a font size, truncated by integer division. For
     * example, 150 percent of 25 gives 37. The size comes from the first span walking from
     * firstChild that belongs here and is not kind 0 or type 5121; if none exists,
     * DateParseHelper.toMillis(12) is used.
     */
    public final int getSpacingWidth() {
        if (((StyleRecord) this.style).isExtended()) {
            int percent = ((StyleRecord) this.style).topMargin;
            Span3 span = this.firstChild;
            while (true) {
                int size;
                if (span != null && span.getBox() == this) {
                    if (span.getSpanKind() == 0 || span.getRowMode() == 5121) {
                        span = (Span3) span.nextSibling;
                        continue;
                    }
                    size = span.style.size;
                } else {
                    size = DateParseHelper.toMillis(12);
                }
                return percent * size / 100;
            }
        }
        return ((StyleRecord) this.style).topMargin;
    }

    /**
     * Measures the widest line and the widest unbreakable piece across the spans, then adds the
     * margins. maxWidth receives the widest piece plus margins and minWidth the widest line plus
     * margins.
     */
    public final void calcMinMaxWidths() {
        TextCursor cursor = new TextCursor(this.firstChild, (Span3) this.lastChild.nextSibling);
        cursor.resetTo(this.firstChild, false);
        int lineWidth = 0;
        int trailingWidth = 0;
        int maxLineWidth = 0;
        int maxWordWidth = 0;
        outer:
        while (true) {
            // carried holds the width of a kind-12803 piece, which is added to the next word. It
            // resets whenever the outer loop restarts.
            int carried = 0;
            while (!cursor.isUnset() && cursor.getNode() != this.lastChild) {
                int[] width = {0};
                if (!cursor.isUnset()) {
                    cursor.getNode();
                }
                width[0] = 0;
                int kind = cursor.getNode().getSpanKind();
                if (10754 == kind) {
                    // Consecutive spans of kind 10754 are summed into one piece.
                    while (cursor.end != cursor.getNode() && 10754 == cursor.getNode().getSpanKind()) {
                        int previous = width[0];
                        width[0] = cursor.getNode().getWidth() + previous;
                        cursor.resetTo((Span3) cursor.getNode().nextSibling, false);
                    }
                } else {
                    int category = kind & 0x1c00;
                    // Text runs (category 3072 or 1024) are measured glyph by glyph. A word ends
                    // at a break, and a '-' in a 9217 span ends it with the hyphen included.
                    if (category == 3072 || category == 1024) {
                        while (cursor.end != cursor.getNode()) {
                            int current = kind & 0x1c00;
                            if (current != 3072 && current != 1024) {
                                break;
                            }
                            int breakFound;
                            if (current == 3072) {
                                breakFound = 1;
                            } else {
                                breakFound = 0;
                            }
                            int joined = cursor.getNode().getSpanKind() == 25604 ? 1 : 0;
                            boolean last;
                            do {
                                int previous = width[0];
                                width[0] = cursor.getGlyphAdvance() + previous;
                                breakFound |= 9217 == cursor.getNode().getSpanKind() && cursor.getCurrentChar() == '-' ? 1 : 0;
                                last = cursor.isLastIndex();
                                cursor.moveNext();
                            } while (breakFound == 0 && !last);
                            // Without a break or a 25604 span, the word continues into the next
                            // span.
                            if (breakFound != 0 || joined != 0 || cursor.getNode().getSpanKind() == 25604) {
                                break;
                            }
                            kind = cursor.getNode().getSpanKind();
                        }
                        // A whole text run is scored as one word.
                        kind = 9217;
                    } else {
                        // Special spans add no width and close the line.
                        if (SprmUtil.isSpecialSprm(kind)) {
                            width[0] = 0;
                            kind = 21514;
                        } else if (BiffVersionChecks.isTabStop(kind)) {
                            width[0] = cursor.getNode().getWidth();
                            kind = 10754;
                        } else {
                            width[0] = cursor.getNode().getWidth();
                        }
                        cursor.resetTo((Span3) cursor.getNode().nextSibling, false);
                    }
                }
                int measured = width[0];
                lineWidth += measured;
                if (kind != 9217) {
                    if (kind == 10754) {
                        // The 10754 width is kept as trailing so a line ending right after it
                        // excludes it. continue outer also keeps it out of maxWordWidth.
                        trailingWidth = measured;
                        continue outer;
                    }
                    if (kind == 12803) {
                        trailingWidth = measured;
                        carried = trailingWidth;
                    } else if (kind == 21514) {
                        // A closed line excludes the break's own width and the trailing width.
                        maxLineWidth = Math.max(maxLineWidth, lineWidth - measured - trailingWidth);
                        lineWidth = 0;
                        trailingWidth = 0;
                        carried = 0;
                    }
                } else {
                    measured += carried;
                    trailingWidth = 0;
                    carried = 0;
                }
                maxWordWidth = Math.max(maxWordWidth, measured);
            }
            // Accounts for the last line, which no break closed.
            int max = Math.max(maxLineWidth, lineWidth - trailingWidth);
            int preferredWidth = getPreferredWidth();
            int margins = getHorizontalMargins() + preferredWidth;
            // A negative spacing width is clamped to 0 here, though getPreferredWidth can still
            // subtract it.
            int horizontalMargins = Math.max(0, getSpacingWidth()) + margins;
            this.maxWidth = DateParseHelper.pagesForItems(maxWordWidth + horizontalMargins);
            this.minWidth = DateParseHelper.pagesForItems(max + horizontalMargins);
            this.baseWidth = DateParseHelper.pagesForItems(0);
            return;
        }
    }

    public final void invalidateWidths() {
        LayoutNode5 owner = this.parent;
        // Resets only under a parent of layout type 16; baseWidth is never reset.
        if (owner != null && 16 == owner.getLayoutType()) {
            this.maxWidth = Integer.MIN_VALUE;
            this.minWidth = Integer.MIN_VALUE;
            this.fitState = 0;
            ((RowLayoutBox) this.parent).invalidateCache();
        }
    }

    @Override
    public final void unlink(LayoutNode node) {
        int flags = node.getFlags();
        if (flags != 32) {
            if (flags == 64) {
                Span3 span = (Span3) node;
                span.getParent2();
                LayoutNode first = this.firstChild;
                if (span == first) {
                    LayoutNode after = first.nextSibling;
                    this.firstChild = (Span3) after != null && this == ((Span3) after).getBox() ? (Span3) this.firstChild.nextSibling : null;
                }
                LayoutNode last = this.lastChild;
                if (span == last) {
                    LayoutNode before = last.prevSibling;
                    this.lastChild = (Span3) before != null && this == before.getParent() ? (Span3) this.lastChild.prevSibling : null;
                }
                LayoutNode nextNode = span.prevSibling;
                if ((Span3) nextNode != null) {
                    nextNode.nextSibling = span.nextSibling;
                }
                LayoutNode prevNode = span.nextSibling;
                if ((Span3) prevNode != null) {
                    prevNode.prevSibling = span.prevSibling;
                }
                span.setParentRef(null);
                if (this.firstChild == null) {
                    refreshLayout();
                    return;
                }
            }
        } else {
            super.unlink(node);
        }
    }

    @Override
    public final void onLastNodeChanged(LayoutNode node) {
        this.endMarker = (LayoutBox2) node;
    }

    @Override
    public final void onFirstNodeChanged(LayoutNode node) {
        this.startMarker = (LayoutBox2) node;
    }

    /**
     * Reports the container markers, not spans; getLastChild2 gives the span end.
     */
    @Override
    public final LayoutNode getFirstChild() {
        return this.startMarker;
    }

    @Override
    public final int getLayoutType() {
        // getAdapter and onLayoutInvalid rely on this value to recognise nodes of this type.
        return 32;
    }

    @Override
    public final LayoutNode getLastChild() {
        return this.endMarker;
    }

    /**
     * True only when every span from firstChild up to lastChild.nextSibling is hidden; an empty
     * range gives true. lastChild must be non-null.
     */
    public final boolean allChildrenFit() {
        for (Span3 span = this.firstChild; span != (Span3) this.lastChild.nextSibling; span = (Span3) span.nextSibling) {
            if (!span.isHidden()) {
                return false;
            }
        }
        return true;
    }

    public final Span3 getLastChild2() {
        return this.lastChild;
    }

    /**
     * The paragraph's own properties (a StyleRecord).
     */
    public final CachedHashable getProperties() {
        return this.style;
    }

    /**
     * The span that ends the paragraph, whose character format is the paragraph mark's.
     */
    public final Span3 getParagraphMark() {
        return this.lastChild;
    }

    /**
     * The paragraph shows something besides its mark: a span before it is not hidden (see canFit).
     */
    public final boolean hasContent() {
        return !canFit();
    }

    /**
     * The paragraph stands in a cell of a table whose width follows its content, so a span too
     * wide for its line widens the cell rather than overflowing it (see BlockLayoutBox.isFlexible).
     */
    public final boolean isAutoFit() {
        return this.parent instanceof RowLayoutBox && this.parent.parent instanceof FlowBoxNode
                && ((TableLayoutBox) this.parent.parent.parent).isWidthAuto();
    }

    public final boolean canFit() {
        // Recomputed only after invalidateWidths sets fitState back to 0.
        if (this.fitState == 0) {
            this.fitState = allChildrenFit() ? 1 : -1;
        }
        return this.fitState > 0;
    }

    /**
     * The paragraph of the document this one is laid out from: the source of its paragraph mark.
     * Null for a paragraph the layout adds itself.
     */
    public final StyledBox getSourceParagraph() {
        Span3 mark = this.lastChild;
        return mark instanceof BreakElement ? ((BreakElement) mark).breakSource : null;
    }

    /**
     * The outline texts of the document, kept by the layout the paragraph is part of.
     */
    public final TextStore getTextStore() {
        FrameContext context = getContext();
        if (context.textStore == null) {
            context.textStore = new TextStore(context.getDocument());
        }
        return context.textStore;
    }

    /**
     * The outline levels of the TC fields of the source paragraph, in the order their texts follow
     * the heading's in the TextStore; empty when it has none.
     */
    public final ArrayList getOutlineLevels() {
        TextStore store = getTextStore();
        store.load();
        ArrayList levels = (ArrayList) store.outlineLevels.get(new NumberingKey(getSourceParagraph()));
        return levels != null ? levels : new ArrayList();
    }

    public final ArrayList getRowsList() {
        // Lays out the root first; the same list instance is returned.
        layoutIfNeeded();
        return this.rows;
    }

    /**
     * Lays out the story the paragraph stands in, unless it is laid out already or a layout runs
     * (the reflow stack is not empty), which lays it out itself.
     */
    public final void layoutIfNeeded() {
        AbstractLayoutNode story = this.getLocalResult();
        if (story != null && getContext().layoutState.reflowStack.bits == 0) {
            story.runLayoutLoop();
        }
    }

    /**
     * The layout values of the section the paragraph is laid out in, its line numbering among
     * them; text outside the sections (headers, notes, text boxes) gets LayoutParams.NONE.
     */
    public final LayoutParams getLayoutOptions() {
        StoryBase section = this.findContainer();
        return section != null && section.style instanceof LayoutParams ? (LayoutParams) section.style : LayoutParams.NONE;
    }

    /**
     * The source paragraph leaves its lines out of the line numbering (key 1130).
     */
    public final boolean isLineNumberSuppressed() {
        StyledBox source = getSourceParagraph();
        return source != null && Boolean.TRUE.equals(source.getLineState().properties.getValue3(1130));
    }

    /**
     * The paragraph's section follows the previous one on the same page (a continuous section
     * start, 0), so the paragraph before it, in the earlier section, stands right above it.
     */
    public final boolean isLinked() {
        StoryBase section = this.findContainer();
        return section != null && section.style instanceof LayoutParams && ((LayoutParams) section.style).lineSpacing == 0;
    }

    /**
     * The story part the paragraph is laid out in (its nearest story ancestor).
     */
    public final StoryBase getTarget() {
        return this.findContainer();
    }

    public final FloaterTextNode getPreviousRow() {
        // firstChild must be non-null; the result is null when there is no sibling.
        LayoutNode node = this.firstChild.prevSibling;
        if ((Span3) node != null) {
            return ((Span3) node).getBox();
        }
        return null;
    }
}
