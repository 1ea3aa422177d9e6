/*
 * Recomputes which spans of a layout node's span list wrap or are suppressed over a pending range,
 * then rebuilds layout for that range. insertElement splices spans into the list and widens the
 * range held in firstElement, anchorElement and elementCount. layoutElements walks that range
 * setting no-wrap and suppressed flags, detaches no-wrap spans that have boxes, and feeds the
 * range backwards into a LayoutTreeBuilder. All methods share one cursor, so where one step leaves
 * it is where the next step in layoutElements starts. reset clears the range once a rebuild ends.
 */
package app.render;

import app.core.FontUtils;
import app.core.ReverseStack;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

public final class LayoutEngine3 {
    /**
     * Last span of the pending range; the classification walk stops after processing it.
     */
    public Span3 anchorElement;
    public AbstractLayoutNode context;
    /**
     * Cursor over the context's template list, created once and moved by every method.
     */
    public LinkedListCursor cursor;
    /**
     * Insertions recorded since the last reset; a group insertion counts twice. Zero makes
     * layoutElements skip the rebuild.
     */
    public int elementCount;
    /**
     * First span of the pending range; when null, prepareLayout falls back to the list head.
     */
    public Span3 firstElement;

    public LayoutEngine3(AbstractLayoutNode context) {
        this.context = context;
        this.cursor = new LinkedListCursor(context.getTemplateBuilder());
    }

    /**
     * Acts only on a visible, no-wrap mark whose paragraph props are unlocked, and resets it when
     * its own props are bordered. Without nextBreak it scans forward for the next paragraph mark,
     * skipping visible ones with locked props. If that mark's props are bordered, the mark is
     * reset too. If no mark is found, nothing changes.
     */
    public static void adjustBreak(BreakElement breakElement, BreakElement nextBreak) {
        if (breakElement != null && breakElement.isNoWrap() && breakElement.style.isVisible() && !breakElement.paraProps.isLocked()) {
            if (breakElement.paraProps.isBordered()) {
                resetBreak(breakElement);
                return;
            }
            if (nextBreak == null) {
                LinkedListCursor linkedListCursor = new LinkedListCursor(breakElement.getLocalResult().getTemplateBuilder());
                linkedListCursor.moveToExisting(breakElement);
                while (linkedListCursor.moveNext()) {
                    Span3 span = (Span3) linkedListCursor.skipRemoved();
                    if (BiffVersionChecks.isParagraphMark(span.getSpanKind())) {
                        nextBreak = (BreakElement) span;
                        if (nextBreak.paraProps.isLocked() && nextBreak.style.isVisible()) {
                            nextBreak = null;
                            continue;
                        }
                        break;
                    }
                }
            }
            if (nextBreak != null && nextBreak.paraProps.isBordered()) {
                resetBreak(breakElement);
            }
        }
    }

    /**
     * An anchor that has lost its owner is first replaced by findOutermost's result. The method
     * then returns true when the anchor precedes span.
     */
    public final boolean isAfterAnchor(Span3 span) {
        if (!this.anchorElement.hasOwner()) {
            this.anchorElement = findOutermost(this.anchorElement);
        }
        return isBefore(this.anchorElement, span);
    }

    /**
     * Like isAfterAnchor but for the lower bound: true when span precedes firstElement.
     */
    public final boolean isBeforeFirst(Span3 span) {
        if (!this.firstElement.hasOwner()) {
            this.firstElement = findOutermost(this.firstElement);
        }
        return isBefore(span, this.firstElement);
    }

    /**
     * Clears no-wrap, then swaps in an interned style whose hidden and marked flags are off.
     */
    public static void resetBreak(BreakElement breakElement) {
        breakElement.setNoWrap(false);
        CharacterProperties format = CharacterProperties.copy(breakElement.style);
        format.setHidden(false);
        format.setMarked(false);
        breakElement.setStyle(CharacterProperties.intern(format));
    }

    /**
     * Runs three passes over the pending range. The first walks from firstElement to anchorElement
     * and sets no-wrap and suppressed flags by span class and kind. The second walks again from
     * firstElement and detaches boxed spans that ended up no-wrap. The third runs only when
     * elementCount is nonzero: it opens a relayout and rebuilds boxes from the anchor back to
     * firstElement. reset runs in finally, so the range is cleared even if the rebuild throws.
     */
    public final void layoutElements() {
        ElementStackTracker elementStackTracker = new ElementStackTracker();
        ArrayList pageBreakHolders = new ArrayList();
        resolveStart(this.firstElement);
        ColorScheme colorScheme = this.context.getOptions().tabStops;
        // These pick which style flags dim a span: underline or flag 0x10 in plain darkening, and
        // flag 8 or 0x20 when darkening is inverted.
        boolean darkInverted = colorScheme.darkenEnabled && colorScheme.invertEnabled;
        boolean darkPlain = colorScheme.darkenEnabled && !colorScheme.invertEnabled;
        BreakElement lastBreak = null;
        while (this.cursor.current != null) {
            Span3 span = (Span3) this.cursor.skipRemoved();
            boolean dimmed = (span.style.isUnderlined() || (span.style.flags & 0x10) != 0) && darkPlain
                    || ((span.style.flags & 8) != 0 || (span.style.flags & 0x20) != 0) && darkInverted;
            boolean hiddenText = !this.context.getOptions().showMarks && span.style.isVisible();
            boolean suppress = dimmed || hiddenText;
            // Tested before the body runs, so the loop still processes the anchor itself and then
            // stops.
            boolean reachedAnchor = doc.util.Strings.referenceEquals(this.anchorElement, this.cursor.skipRemoved());
            // The tracker takes each span before any barrier query is made for it.
            elementStackTracker.enterNode(span);
            // Breaking out of handled skips the remaining classification but still runs the blend
            // check and the anchor test below.
            handled:
            {
                if (span instanceof LevelNode2) {
                    boolean isAnchorSpan = span instanceof CommentSpan;
                    boolean state;
                    if (!isAnchorSpan && !(span instanceof FootnoteSpan)) {
                        if (!(span instanceof TextElement2)) {
                            if (span instanceof PathNode) {
                                // A PathNode with min width 2 follows the tracker's barrier state,
                                // and any other PathNode copies its tail node's no-wrap. Every
                                // PathNode is marked suppressed.
                                span.setNoWrap(span.getMinWidth() == 2 ? elementStackTracker.isInsideBarrier() : ((PathNode) span).getTailNode().isNoWrap());
                                if (!dimmed) {
                                    span.getMinWidth();
                                }
                                span.setSuppressed(true);
                            } else if (span instanceof ListParagraphBuilder) {
                                // Look past pictures for a following page break.
                                LinkedListCursor lookahead = new LinkedListCursor(this.cursor);
                                Span3 next;
                                do {
                                    if (!lookahead.moveNext()) {
                                        // No span follows, so this holder is not recorded.
                                        break handled;
                                    }
                                    next = (Span3) lookahead.skipRemoved();
                                } while (next instanceof PictureNode);
                                if (next.getSpanKind() == 21788) {
                                    // Holders followed by a page break are revisited after the
                                    // walk.
                                    pageBreakHolders.add(this.cursor.skipRemoved());
                                    pageBreakHolders.size();
                                }
                            } else {
                                span.setNoWrap(false);
                                if (suppress) {
                                    span.setSuppressed(true);
                                }
                            }
                        } else {
                            // Text elements go no-wrap when suppressed or when an ancestor in the
                            // tracker is a barrier.
                            state = suppress || elementStackTracker.hasAncestorBarrier(elementStackTracker.currentNode, elementStackTracker.ancestors.size(), true);
                            span.setNoWrap(state);
                        }
                    } else {
                        // Comment and footnote spans share one value, barrier or suppression.
                        // Comments take it as no-wrap and footnotes as suppressed.
                        state = elementStackTracker.isInsideBarrier() | suppress;
                        if (!isAnchorSpan) {
                            span.setSuppressed(state);
                        } else {
                            span.setNoWrap(state);
                        }
                    }
                } else if (BiffVersionChecks.isInlineBreak(span.getSpanKind())) {
                    // Inline breaks go no-wrap when suppressed or inside a barrier, or when they
                    // are kind 25604 held by a collapsed wrapper.
                    span.setNoWrap(span.getSpanKind() == 25604 && ((LayoutBox4) span).wrapper.isCollapsed() || suppress || elementStackTracker.isInsideBarrier());
                    int kind = span.getSpanKind();
                    // Column and page breaks (21779, 21788) at an indent above 0 are forced
                    // no-wrap.
                    if ((kind == 21779 || kind == 21788) && span.getIndentLevel() > 0) {
                        span.setNoWrap(true);
                    }
                } else {
                    boolean isInsideBarrier = elementStackTracker.isInsideBarrier();
                    // Each 21537 mark triggers the adjustment of the previous one, since that
                    // outcome depends on the following mark's paragraph props.
                    if (span.getSpanKind() == 21537) {
                        BreakElement breakElement = (BreakElement) span;
                        adjustBreak(lastBreak, breakElement);
                        // A suppressed mark outside a barrier is always marked suppressed, and its
                        // no-wrap is decided here. It stays wrapping at the list tail, or before a
                        // footnote span in view modes 2 to 4. Otherwise it goes no-wrap when the
                        // next span has the same indent. When the indents differ, it goes no-wrap
                        // if the nearest earlier wrapping span is a paragraph mark, or if no such
                        // span exists.
                        if (!isInsideBarrier && suppress) {
                            boolean atEnd;
                            if (!this.cursor.isAtTail()) {
                                int viewMode = this.context.getElementKind();
                                if (viewMode == 2 || viewMode == 3 || viewMode == 4) {
                                    Span3 next = (Span3) this.cursor.peekNext();
                                    // Endnotes are FootnoteSpans too, so the one test covers both.
                                    atEnd = next instanceof FootnoteSpan;
                                } else {
                                    atEnd = false;
                                }
                            } else {
                                atEnd = true;
                            }
                            resolved:
                            {
                                if (!atEnd) {
                                    sameLevel:
                                    {
                                        if (((Span3) this.cursor.peekNext()).getIndentLevel() != span.getIndentLevel()) {
                                            // Walk back to the nearest element that still wraps.
                                            LinkedListCursor lookback = new LinkedListCursor(this.cursor);
                                            Span3 previous;
                                            do {
                                                if (!lookback.movePrevious()) {
                                                    break sameLevel;
                                                }
                                                previous = (Span3) lookback.skipRemoved();
                                            } while (previous.isNoWrap());
                                            isInsideBarrier = BiffVersionChecks.isParagraphMark(previous.getSpanKind());
                                            break resolved;
                                        }
                                    }
                                    isInsideBarrier = true;
                                }
                            }
                            span.setSuppressed(true);
                        }
                        // Kept so the next mark, or the call after the loop, can adjust it.
                        lastBreak = breakElement;
                    } else if (elementStackTracker.isInsideBarrier()) {
                        span.getSpanKind();
                    }
                    // Spans other than marks simply take the tracker's barrier state.
                    span.setNoWrap(isInsideBarrier);
                    if (!isInsideBarrier && suppress) {
                        span.setSuppressed(true);
                    }
                }
            }
            // With darkening off and blending on, underlined spans are forced no-wrap whatever was
            // decided above.
            if (!colorScheme.darkenEnabled && colorScheme.blendEnabled && span.style.isUnderlined()) {
                span.setNoWrap(true);
            }
            // The loop leaves the cursor on the anchor.
            if (reachedAnchor) {
                break;
            }
            this.cursor.moveNext();
        }
        // A recorded holder wraps only if some later span is wrapping, not hidden and not a page
        // break, and that first such span is not a 21537 mark. Otherwise the holder stays no-wrap.
        if (pageBreakHolders.size() != 0) {
            LinkedListCursor linkedListCursor = new LinkedListCursor(this.cursor);
            for (BinaryTreeNode node : (ArrayList<BinaryTreeNode>) pageBreakHolders) {
                linkedListCursor.moveToExisting(node);
                Span3 holder = (Span3) node;
                holder.setNoWrap(true);
                while (linkedListCursor.moveNext()) {
                    Span3 next = (Span3) linkedListCursor.skipRemoved();
                    if (!next.isNoWrap() && !next.isHidden() && next.getSpanKind() != 21788) {
                        if (next.getSpanKind() != 21537) {
                            holder.setNoWrap(false);
                        }
                        break;
                    }
                }
            }
        }
        // Adjusts the last mark seen, letting adjustBreak scan forward for its next paragraph
        // mark.
        adjustBreak(lastBreak, null);
        // Puts the cursor back on firstElement for the detach pass.
        resolveStart(this.firstElement);
        boolean passedAnchor = false;
        while (!this.cursor.isAtTail()) {
            Span3 span = (Span3) this.cursor.skipRemoved();
            passedAnchor = passedAnchor || span == this.anchorElement;
            boolean wasNoWrap = span.isNoWrap();
            // Only spans with a box are detached; no-wrap spans without one are stepped over.
            if (span.hasBoxInfo() && span.isNoWrap()) {
                span.detach();
            }
            this.cursor.moveNext();
            // The pass continues past the anchor through trailing no-wrap spans and stops after
            // the first wrapping one.
            if (passedAnchor && !wasNoWrap) {
                break;
            }
        }
        // Nothing was inserted, so there is nothing to rebuild and reset is not called.
        if (this.elementCount == 0) {
            return;
        }
        this.context.requestRelayout(1);
        try {
            // One-element arrays serve as out parameters for prepareLayout.
            Span3[] spans = {null};
            FloaterTextNode[] boxes = {null};
            prepareLayout(spans, boxes);
            Span3 start = spans[0];
            FloaterTextNode box = boxes[0];
            // Starts from the box and span that prepareLayout chose; the span is null when a block
            // copy was built.
            LayoutTreeBuilder rebuilder = new LayoutTreeBuilder(box, start);
            // Feed the changed range backwards from the anchor to the first element.
            do {
                Span3 current = (Span3) this.cursor.skipRemoved();
                rebuilder.visitNode(current);
                if (current == this.firstElement) {
                    break;
                }
                // If visiting changed the cursor's node, the cursor returns to current before
                // stepping back.
                if (!doc.util.Strings.referenceEquals(current, this.cursor.skipRemoved())) {
                    this.cursor.moveToExisting(current);
                }
            } while (this.cursor.movePrevious());
            this.cursor.moveToExisting(this.anchorElement);
            rebuilder.processTree(((Span3) this.cursor.skipRemoved()).getBox());
        } finally {
            reset();
        }
    }

    /**
     * Picks where the rebuild starts and leaves the cursor for the backward walk in
     * layoutElements. A null firstElement becomes the list head. The anchor is advanced to the
     * first span at or after it that has a box. If one is found, span3Arr gets it and boxArr its
     * box, and the cursor steps back one unless it is at the head. Reaching the tail without a box
     * can append a closing 21639 mark, and a block copy is then built for the anchor with span3Arr
     * set to null.
     */
    public final void prepareLayout(Span3[] span3Arr, FloaterTextNode[] boxArr) {
        if (this.firstElement == null) {
            this.cursor.moveToFirst();
            this.firstElement = (Span3) this.cursor.skipRemoved();
        }
        this.anchorElement = resolveStart(this.anchorElement);
        while (!this.anchorElement.hasBoxInfo() && !this.cursor.isAtTail()) {
            this.cursor.skipRemoved();
            this.cursor.moveNext();
            this.anchorElement = (Span3) this.cursor.skipRemoved();
        }
        span3Arr[0] = this.anchorElement;
        if (span3Arr[0].hasBoxInfo()) {
            boxArr[0] = span3Arr[0].getBox();
            if (!this.cursor.isAtHead()) {
                this.cursor.movePrevious();
                return;
            }
            return;
        }
        if (this.cursor.isAtTail()) {
            addTerminator:
            {
                if (this.cursor.isAtTail()) {
                    Span3 last = (Span3) this.cursor.skipRemoved();
                    // No mark is appended when the last span already is 21639, or when it is a
                    // section break in view modes 2 to 4 or 12 to 15.
                    if (21639 != last.getSpanKind()) {
                        if (BiffVersionChecks.isSectionBreak(last.getSpanKind())) {
                            int viewMode = this.context.getElementKind();
                            if (viewMode == 2 || viewMode == 3 || viewMode == 4) {
                                break addTerminator;
                            }
                            switch (viewMode) {
                                case 12:
                                case 13:
                                case 14:
                                case 15:
                                    break addTerminator;
                                default:
                                    break;
                            }
                        }
                        // Append a closing paragraph mark after the last element.
                        BreakElement paragraphMark = new BreakElement(21639, null);
                        // The new mark gets indent 0, a size-0 Times New Roman style, and
                        // paragraph props with padding 2 and outer margin 1, all interned.
                        paragraphMark.setIndentLevel(0);
                        CharacterProperties paragraphFormat = new CharacterProperties(this.context.owner.getStyleSheet(), this.context.owner.getDocument().createLayout());
                        paragraphFormat.checkNotCached();
                        paragraphFormat.name = FontUtils.mapFontName("Times New Roman");
                        paragraphFormat.checkNotCached();
                        paragraphFormat.size = 0;
                        paragraphMark.setStyle(CharacterProperties.intern(paragraphFormat));
                        StyleRecord styleRecord = new StyleRecord(this.context.owner.getStyleSheet());
                        styleRecord.checkNotCached();
                        styleRecord.padding = 2;
                        styleRecord.checkNotCached();
                        styleRecord.outerMargin = 1;
                        paragraphMark.paraProps = StyleRecord.intern(styleRecord);
                        // insertElement also widens the pending range and counts the mark.
                        insertElement(last, paragraphMark);
                        this.cursor.skipRemoved();
                    }
                }
            }
            // The anchor must be a BreakElement here, or the cast throws.
            BreakElement breakElement = (BreakElement) this.anchorElement;
            this.cursor.skipRemoved();
            this.cursor.isAtTail();
            // With no box to start from, the context builds a block copy for the anchor, and the
            // rebuilder starts with no span.
            boxArr[0] = this.context.buildBlockCopy(breakElement);
            span3Arr[0] = null;
            return;
        }
        span3Arr[0] = (Span3) this.cursor.peekNext();
        boxArr[0] = span3Arr[0].getBox();
        // Without a box on the next span, searches forward for the first span that has one; boxArr
        // stays null if none does.
        if (boxArr[0] == null) {
            LinkedListCursor linkedListCursor = new LinkedListCursor(this.cursor);
            while (linkedListCursor.moveNext()) {
                Span3 next = (Span3) linkedListCursor.skipRemoved();
                if (next.hasBoxInfo()) {
                    boxArr[0] = next.getBox();
                    return;
                }
            }
        }
    }

    /**
     * Closes the context's rebuild (the reflow state layoutElements opened with requestRelayout)
     * and empties the range: count 0, both bounds null.
     */
    public final void reset() {
        AbstractLayoutNode layoutNode = this.context;
        PageNode currentPage = layoutNode.owner.pagination.currentPage;
        layoutNode.refresh();
        this.elementCount = 0;
        this.firstElement = null;
        this.anchorElement = null;
    }

    /**
     * Positions the cursor on span, or on the last element when span is null, and returns the
     * start to use. A span the cursor could not reach and that has no owner is replaced by
     * findOutermost's result. A null span is replaced by the cursor's current node.
     */
    public final Span3 resolveStart(Span3 span) {
        if (!(span == null ? this.cursor.moveToLast() : this.cursor.moveTo(span))) {
            if (!span.hasOwner()) {
                span = findOutermost(span);
            }
        }
        if (span == null) {
            span = (Span3) this.cursor.skipRemoved();
        }
        return span;
    }

    /**
     * Links element in right after after, or at the head when after is null, sets its container,
     * and widens the pending range to cover it. Each node carries an ordering key that isBefore
     * compares (getCount first, then getHeight), so the new node is keyed to fall between its
     * neighbours. Inserting a group start or end (min width 2 or 3) that has a partner also
     * re-parents the spans up to the group end and counts as a second insertion.
     */
    public final void insertElement(Span3 after, Span3 element) {
        element.parent = this.context;
        if (after == null) {
            this.cursor.moveToFirst();
            this.cursor.insert(element);
            this.cursor.movePrevious();
        } else {
            // A group start (min width 2) whose partner is not element becomes element's
            // container; otherwise element shares after's parent.
            if (after.getMinWidth() == 2 && getGroupHead(after) != null && getGroupHead(after) != element) {
                element.setContainer(after);
            } else {
                element.setContainer(after.getParentSpan());
            }
            this.cursor.moveToExisting(after);
            if (!element.isEmpty()) {
                throw new IllegalStateException("An object already included into list.");
            }
            // Splice the element in after the cursor's current node and give it an ordering key.
            BinaryTreeNode current = this.cursor.current;
            if (current == null) {
                // In an empty list, element becomes both ends and is keyed with the list's next
                // depth value.
                element.setHeight(this.cursor.list.depth++);
                EdgePair nodeList = this.cursor.list;
                nodeList.start = element;
                nodeList.end = element;
                this.cursor.next = element;
            } else {
                BinaryTreeNode next = current.getRight();
                this.cursor.current.setRight(element);
                element.setLeft(this.cursor.current);
                element.setRight(next);
                // Appending at the tail also keys the element with the list's next depth value.
                if (next == null) {
                    EdgePair nodeList = this.cursor.list;
                    nodeList.end = element;
                    element.setHeight(nodeList.depth++);
                } else {
                    next.setLeft(element);
                    // If the successor's getCount leaves a gap, the element takes current's value
                    // plus one; for example, 4 and 7 give 5. With no gap it shares current's
                    // value, takes current's getHeight plus one, and rebalanceOrdinals renumbers.
                    if (next.getCount() > this.cursor.current.getCount() + 1) {
                        element.setHeight(this.cursor.current.getCount() + 1);
                    } else {
                        element.setHeight(this.cursor.current.getCount());
                        element.setSize(this.cursor.current.getHeight() + 1);
                        LinkedListCursor.rebalanceOrdinals(element);
                    }
                }
            }
            this.cursor.moveNext();
        }
        this.cursor.skipRemoved();
        int count = this.elementCount;
        // The first insertion sets both bounds and a head insertion moves firstElement. Otherwise
        // a bound moves only when element lies beyond it.
        if (count == 0) {
            this.anchorElement = element;
            this.firstElement = element;
        } else if (after == null) {
            this.firstElement = element;
            if (count == 0) {
                this.anchorElement = element;
            }
        } else if (after == this.anchorElement) {
            this.anchorElement = element;
        } else {
            if (this.anchorElement != null && isAfterAnchor(element)) {
                this.anchorElement = element;
            }
            if (this.firstElement != null && isBeforeFirst(element)) {
                this.firstElement = element;
            }
        }
        this.elementCount++;
        // Group starts (2) and ends (3) with a partner re-parent the spans between them.
        if (getGroupHead(element) != null && (2 == element.getMinWidth() || 3 == element.getMinWidth())) {
            // Whichever side was inserted, groupEnd ends up as the end span and element as the
            // start span.
            Span3 groupEnd = element.getMinWidth() == 3 ? element : element.getPartner();
            if (element.getMinWidth() != 2) {
                element = element.getPartner();
            }
            // openGroups holds nested starts still open, closedEnds holds the ends already passed,
            // and openStack keeps the nesting order.
            HashMap openGroups = new HashMap();
            HashMap closedEnds = new HashMap();
            Stack openStack = new ReverseStack();
            // Re-parent everything between the group start and its end.
            this.cursor.moveToExisting(element);
            while (this.cursor.moveNext()) {
                Span3 span = (Span3) this.cursor.skipRemoved();
                Span3 groupHead = getGroupHead(span);
                // An end closes its own start, so later spans no longer nest inside it.
                if (3 == span.getMinWidth()) {
                    closedEnds.put(span, null);
                    if (groupHead != null && openGroups.containsKey(groupHead)) {
                        openGroups.remove(groupHead);
                    }
                }
                Span3 container;
                found:
                {
                    // The container is the innermost start still open; stack entries whose groups
                    // have closed are popped.
                    if (openGroups.size() > 0) {
                        while (openStack.size() > 0) {
                            container = (Span3) openStack.peek();
                            if (openGroups.containsKey(container)) {
                                break found;
                            }
                            openStack.pop();
                        }
                    }
                    container = null;
                }
                // Spans before the group end go into the innermost open group, or else into the
                // group start. A nested start is pushed as a new open group.
                if (span != groupEnd) {
                    if (container == null) {
                        container = element;
                    }
                    span.setContainer(container);
                    if (groupHead != null && 2 == span.getMinWidth()) {
                        openStack.push(span);
                        openGroups.put(span, groupHead);
                    }
                    continue;
                }
                // The group end goes to the innermost open group. Failing that, it goes to the
                // nearest ancestor of the start whose partner end has not been passed.
                if (container == null) {
                    container = element.getParentSpan();
                    while (container != null && closedEnds.containsKey(container.getPartner())) {
                        container = container.getParentSpan();
                    }
                }
                span.setContainer(container);
                // Only spans up to the group end are touched.
                break;
            }
            // Widens the pending range so it covers both the start and the end.
            if (this.elementCount == 0) {
                this.firstElement = element;
                this.anchorElement = groupEnd;
            } else {
                if (element == null) {
                    this.firstElement = null;
                } else if (this.firstElement != null && isBeforeFirst(element)) {
                    this.firstElement = element;
                }
                if (groupEnd == null) {
                    this.anchorElement = null;
                } else if (this.anchorElement != null && isAfterAnchor(groupEnd)) {
                    this.anchorElement = groupEnd;
                }
            }
            Span3 first = this.firstElement;
            if (first != null) {
                Span3 anchor = this.anchorElement;
                if (anchor != null) {
                    isBefore(first, anchor);
                }
            }
            // The group adjustment counts as a second insertion.
            this.elementCount++;
        }
    }

    /**
     * Orders by getCount, with getHeight as tie-breaker; for example, counts 3 and 5 give true
     * without looking at height. A span is never before itself. Two distinct spans with equal keys
     * throw IllegalStateException.
     */
    public static boolean isBefore(Span3 firstSpan, Span3 secondSpan) {
        if (firstSpan.getLocalResult() != null) {
            firstSpan.getLocalResult();
            secondSpan.getLocalResult();
        }
        firstSpan.getLocalResult().getTemplateBuilder();
        if (firstSpan == secondSpan) {
            return false;
        }
        if (firstSpan.getCount() != secondSpan.getCount()) {
            return firstSpan.getCount() < secondSpan.getCount();
        }
        if (firstSpan.getHeight() == secondSpan.getHeight()) {
            throw new IllegalStateException("Linked list is in invalid state.");
        }
        return firstSpan.getHeight() < secondSpan.getHeight();
    }

    /**
     * Returns the partner only for a span that has one and at least one child, and null otherwise.
     */
    public static Span3 getGroupHead(Span3 span) {
        return (span.getPartner() == null || span.getChildCount() <= 0) ? null : span.getPartner();
    }

    /**
     * A span without an owner steps back through prevSibling while each span reached has flag 64.
     * It returns the first span without that flag, or the span reached when prevSibling runs out.
     * An owned span is returned unchanged.
     */
    public static Span3 findOutermost(Span3 span) {
        if (!span.hasOwner()) {
            do {
                LayoutNode next = span.prevSibling;
                if (next == null) {
                    return span;
                }
                span = (Span3) next;
            } while (span.hasFlag(64));
        }
        return span;
    }
}
