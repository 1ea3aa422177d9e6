/*
 * Copies the nodes of an ElementRange into the tree at a target node (anchor) while the inherited
 * range walk visits them, and for the floats entry point it then tidies the field markers in the
 * inserted stretch. Each visited node is brought in by importNode and placed by attach. When a
 * chain of moved containers (tail) is open, the node goes inside it; otherwise it goes beside
 * cursor, which resolveLink keeps at a node of the same category as the item. Nodes of types 2, 5
 * and 8 can first make the breaker insert one paragraph or section at anchor through reserve or
 * finishLayout. This happens at most once per breaker, because both methods set hasLayout. The
 * static entry points all end in layoutRun_insert. It widens the range end, moves the breakable
 * nodes that enclose the range start ahead of the walk, and then runs the walk.
 */
package app.render;

import app.core.ReverseStack;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;

public final class LineBreaker2 extends BookmarkBase {
    public Node2 anchor;
    /**
     * Innermost container copy made by move; while it is set, every imported node is appended to
     * it, and every node entered is moved as a container. onModeFour steps it up one parent per
     * exit until breakStart is left.
     */
    public ParentNode tail;
    /**
     * Node beside which the next import is placed when no tail is open; it starts as anchor's
     * previous sibling and is re-resolved through resolveCursor.
     */
    public Node2 cursor;
    public Node2 breakStart;
    public boolean allowsRetry;
    /**
     * Set after a type 2 or 8 node triggers an insertion in onModeThree; from then on resolveLink
     * searches from anchor, and attach keeps an already set cursor on the resolved link.
     */
    public boolean dirtyFlag;
    public boolean fullWidth;
    /**
     * Shared by reserve and finishLayout, so at most one of them inserts anything.
     */
    public boolean hasLayout;
    /**
     * Set only by the form-feed branch of finishLayout; updateLayout then skips orphan type 8
     * blocks.
     */
    public boolean lastPass;
    public RunMerger sizing;
    public PairVisitor spacing;
    public DocumentBuilder3 builder;

    public LineBreaker2(ElementRange processor, Node2 contentStart, RunMerger sizing, PairVisitor coordinateMap, boolean wrap, boolean fullWidth) {
        super(processor);
        this.anchor = contentStart;
        this.sizing = sizing;
        this.spacing = coordinateMap;
        this.allowsRetry = wrap;
        this.fullWidth = fullWidth;
        // May be null when anchor is a first child; resolveLink then falls back to anchor.
        this.cursor = this.anchor.getPreviousSibling();
        this.builder = new DocumentBuilder3(this.anchor.requireMainDocument());
    }

    @Override
    public final void onModeThree() {
        // On entering a node inside the range, breakable nodes, or any node while a tail is open,
        // are moved as containers; a type 2 or 8 node instead triggers the one-time insertion and
        // re-resolves cursor.
        if (isInRange()) {
            if (hasTail() || isBreakable(currentNode())) {
                move(currentNode());
                return;
            }

            switch (currentNode().getNodeType()) {
                case 2:
                    finishLayout();
                    this.cursor = this.anchor;
                    // dirtyFlag is set only after this lookup, so the first lookup still searches
                    // from cursor, which is now anchor.
                    this.cursor = resolveCursor();
                    this.dirtyFlag = true;
                    return;
                case 8:
                    reserve(currentNode());
                    this.cursor = this.anchor;
                    this.cursor = resolveCursor();
                    this.dirtyFlag = true;
                    return;
                default:
                    return;
            }
        }
        // Outside the range the walk's running flag is set, as AnchorFinder also does.
        this.running = true;
    }

    /**
     * Inserts one paragraph at anchor at most once (hasLayout), and only when the node's category
     * differs from anchor's. It is skipped when anchor is a first child of type 21.
     */
    public final void reserve(Node2 type) {
        if (!this.hasLayout && this.anchor.getNodeCategory() != type.getNodeCategory() && (this.anchor.getNodeType() != 21 || !this.anchor.isFirstChild())) {
            this.builder.moveTo(this.anchor);
            this.builder.insertParagraph();
            // The node now just before the new paragraph gets the range start's style attributes
            // if it is of type 8 (adjustAnchor).
            adjustAnchor(this.builder.getCurrentParagraph().getPreviousSibling());
            this.hasLayout = true;
        }
    }

    public final boolean hasTail() {
        return this.tail != null;
    }

    @Override
    public final void onSkip(int mode) {
        // Skipped nodes of modes 4 and 5 re-resolve cursor, but only while no tail is open.
        if (!hasTail()) {
            switch (mode) {
                case 4:
                case 5:
                    this.cursor = resolveCursor();
                    return;
                default:
                    return;
            }
        }
    }

    public final void move(Node2 node) {
        // Unlike updateLayout, the import passes false as its last flag; check runs before attach,
        // so any insertion at anchor is already made when the copy is placed.
        Node2 clone = importNode(node, this.sizing, this.spacing, true, false);
        check(node);
        attach(node, clone);
        // The import of a moved node must be a ParentNode, or this cast throws.
        this.tail = (ParentNode) clone;
    }

    /**
     * Whether a node entered on the way to the range start is moved whole, by the rule
     * onModeThree applies: an open tail takes every node, otherwise only breakable ones.
     */
    public final boolean acceptsNode(Node2 node) {
        return hasTail() || isBreakable(node);
    }

    public final void check(Node2 node) {
        // With no tail open, a type 2 node forces finishLayout. A type 5 or 8 node calls reserve
        // when the range starts and ends under the same type 2 ancestor. It does nothing when it
        // is a last child and anchor is composite, and calls finishLayout otherwise.
        if (!hasTail()) {
            switch (node.getNodeType()) {
                case 2:
                    finishLayout();
                    return;
                case 5:
                case 8:
                    if (DocumentWriterHelper.getAncestorOrSelf(this.range.start.node, 2) == DocumentWriterHelper.getAncestorOrSelf(this.range.end.node, 2)) {
                        reserve(node);
                        return;
                    } else if (node.isLastChild() && this.anchor.isComposite()) {
                        return;
                    } else {
                        finishLayout();
                        return;
                    }
                default:
                    return;
            }
        }
    }

    @Override
    public final void onModeOne() {
        if (isInRange()) {
            check(currentNode());
            updateLayout();
        }
    }

    @Override
    public final void onModeTwo() {
        // Unlike onModeOne, this path imports without calling check.
        updateLayout();
    }

    @Override
    public final void onModeFour() {
        if (hasTail() && isInRange()) {
            // When leaving a node with a tail open, cursor takes the tail so that later items are
            // placed from it. The tail then steps out to its parent, or closes when the node being
            // left is breakStart.
            this.cursor = this.tail;
            this.tail = currentNode() != this.breakStart ? this.tail.getParentNode() : null;
        }
    }

    @Override
    public final boolean isExcluded(Node2 element) {
        // Images are left out only in fullWidth mode, which layoutBlock_buildLine always requests.
        return this.fullWidth && NodeUtil.isImageNode(element);
    }

    public final void updateLayout() {
        // Once lastPass is set, type 8 nodes that report isOrphanBlock are not imported; every
        // other node is imported with its last flag true and attached.
        if (!this.lastPass || !(currentNode().getNodeType() == 8 && ((StyledBox) currentNode()).isOrphanBlock())) {
            Node2 laidOutItem = importNode(currentNode(), this.sizing, this.spacing, true, true);
            attach(currentNode(), laidOutItem);
        }
    }

    public final void attach(Node2 oItem, Node2 laidOutItem) {
        // A null import is dropped without touching cursor or tail.
        if (laidOutItem != null) {
            boolean reAnchor = true;
            if (hasTail()) {
                this.tail.insertChild(laidOutItem, this.tail.lastChild, true);
            } else if (this.cursor == null || this.dirtyFlag) {
                // A cursor that was null moves onto the new item afterwards. A dirty, non-null
                // cursor stays on the resolved link, so the items that follow are all placed
                // against that same node with flag false.
                if (this.cursor != null) {
                    reAnchor = false;
                }
                this.cursor = resolveLink(oItem);
                this.cursor.getParentNode().insertChild(laidOutItem, this.cursor, false);
                if (reAnchor) {
                    this.cursor = laidOutItem;
                }
            } else {
                // Normal case: the item is placed with flag true beside the link and cursor
                // advances onto it, so each item is chained from the one before.
                this.cursor = resolveLink(oItem);
                this.cursor.getParentNode().insertChild(laidOutItem, this.cursor, true);
                this.cursor = laidOutItem;
            }
        }
    }

    public final Node2 resolveCursor() {
        // Uses the walk's current node, or the range start before any node is current.
        return resolveLink(currentNode() != null ? currentNode() : this.range.start.node);
    }

    public final Node2 resolveLink(Node2 oProxReference) {
        if (this.cursor == null) {
            this.cursor = this.anchor;
        }
        // A cursor of the item's category is used as it is. Otherwise an ancestor of that category
        // is sought, starting from anchor once dirtyFlag is set and from cursor before that.
        if (oProxReference.getNodeCategory() == this.cursor.getNodeCategory()) {
            return this.cursor;
        }
        if (this.dirtyFlag) {
            return findSibling(oProxReference, this.anchor);
        }
        Node2 family = findSibling(oProxReference, this.cursor);
        if (family != null) {
            return family;
        }
        // No matching ancestor: the search descends through the last-child chain of composite
        // nodes until it finds a category match or a non-composite node, and the result can be
        // null.
        Node2 next = this.cursor;
        while (next != null && next.isComposite() && next.getNodeCategory() != oProxReference.getNodeCategory()) {
            next = LayoutCursor.getFirstChild(((ParentNode) next).lastChild);
        }
        return next;
    }

    public static Node2 findSibling(Node2 oProxReference, Node2 child) {
        Node2 proxy = child;
        // Walks up through unwrapped parents; returns null when neither the node nor any ancestor
        // shares the category.
        while (proxy != null && proxy.getNodeCategory() != oProxReference.getNodeCategory()) {
            proxy = LayoutCursor.unwrap(proxy.getParentNode());
        }
        return proxy;
    }

    public final void finishLayout() {
        // Acts only when anchor lies under a type 3 node. If anchor is also under a type 20 node,
        // it inserts a paragraph holding a form feed and sets lastPass; otherwise it inserts a
        // section.
        if (this.anchor.findAncestorOfType(3) != null) {
            if (this.anchor.findAncestorOfType(20) != null) {
                if (!this.hasLayout) {
                    this.builder.moveTo(this.anchor);
                    this.builder.insertParagraph();
                    this.builder.insertTextWithBreaks(ControlChars.formFeedChar, false);
                    this.hasLayout = true;
                    this.lastPass = true;
                }
            } else if (!this.hasLayout) {
                this.builder.moveTo(this.anchor);
                // The new section's kind is the getRowCount value of the properties of the range
                // end's type 2 ancestor.
                int sectionType = ((StyleNode) DocumentWriterHelper.getAncestorOrSelf(this.range.end.node, 2)).getProperties().getRowCount();
                this.builder.insertSection(sectionType);
                // A type 8 anchor is moved to the front of the new section's table.
                if (this.anchor.getNodeType() == 8) {
                    this.builder.getCurrentSection().getTable().prependChild(this.anchor);
                }
                // With allowsRetry, the section before the new one takes a clone of the range
                // start section's page settings, and the last node of its table gets the style
                // copy from adjustAnchor.
                if (this.allowsRetry) {
                    StyleNode frontMatter = (StyleNode) this.builder.getCurrentSection().getPreviousSibling();
                    if (frontMatter != null) {
                        frontMatter.properties = (PageSettings) ((StyleNode) DocumentWriterHelper.getAncestorOrSelf(this.range.start.node, 2)).properties.cloneAttributes();
                        adjustAnchor(frontMatter.getTable().lastChild);
                    }
                }
                // If the builder's current paragraph has no children, it is removed.
                if (!this.builder.getCurrentParagraph().hasChildren()) {
                    this.builder.getCurrentParagraph().removeFromParent();
                }
                this.hasLayout = true;
            }
        }
    }

    public final void adjustAnchor(Node2 node) {
        // Acts only with allowsRetry and a type 8 node: its two attribute sets are replaced by
        // clones of those of the range start's type 8 ancestor-or-self, whose type is checked
        // again before the cast.
        if (this.allowsRetry && node != null && node.getNodeType() == 8) {
            StyledBox footer = (StyledBox) node;
            Node2 sourceSection = DocumentWriterHelper.getAncestorOrSelf(this.range.start.node, 8);
            if (sourceSection.getNodeType() == 8) {
                StyledBox source = (StyledBox) sourceSection;
                footer.styleAttrs = (KeyWriter) source.styleAttrs.cloneAttributes();
                footer.ownAttrs = (CssStyle) source.ownAttrs.cloneAttributes();
            }
        }
    }

    public static void layoutRun_insert(ElementRange range, Node2 contentStart, RunMerger merger, PairVisitor visitor, boolean retry, boolean fullWidth) {
        if (!range.isBoundary()) {
            DocCursor end = range.end;
            boolean atBookmarkEnd = false;
            // An end that sits at the end of a composite node is replaced by a copy moved one step
            // on, and the range is rebuilt with that end.
            if (end.node.isComposite() && range.end.isAtEnd()) {
                atBookmarkEnd = true;
            }
            if (atBookmarkEnd) {
                end = range.end.copy();
                end.moveSimple((Node2) null, true, false, false, false, false);
                range = new ElementRange(range.start, end, (NamedNode) null);
            }
            LineBreaker2 breaker = new LineBreaker2(range, contentStart, merger, visitor, retry, fullWidth);
            Node2 start = breaker.range.start.node;
            boolean hasStart = false;
            // Looks for a breakable node among the range start and its ancestors; without one, no
            // nodes are moved ahead and only the walk runs.
            while (true) {
                if (start == null) {
                    break;
                } else if (isBreakable(start)) {
                    hasStart = true;
                    break;
                } else {
                    start = start.getParentNode();
                }
            }
            if (hasStart) {
                AnchorFinder finder = new AnchorFinder(breaker.range);
                // AnchorFinder overwrites foundAnchor at each exit, so afterwards it holds the
                // last node left during its own walk of the range.
                finder.runLoop();
                Node2 anchorBit = finder.foundAnchor;
                if (anchorBit != null) {
                    Node2 xNode = breaker.range.start.node;
                    // Steps from that node down the range start's ancestor chain until it reaches
                    // a breakable node or the start itself; a breakable found node stops the loop
                    // at once.
                    while (anchorBit != xNode && !isBreakable(anchorBit)) {
                        Node2 current = xNode;
                        while (current.getParentNode() != anchorBit) {
                            current = current.getParentNode();
                        }
                        anchorBit = current;
                    }
                    if (anchorBit != xNode) {
                        // Climbs back up until a row-level node remains only if anchor is
                        // row-level as well, and a cell-level node only if anchor is cell-level.
                        while ((DocumentWriterHelper.isRowLevel(anchorBit) && !DocumentWriterHelper.isRowLevel(breaker.anchor)) || (DocumentWriterHelper.isCellLevel(anchorBit) && !DocumentWriterHelper.isCellLevel(breaker.anchor))) {
                            anchorBit = anchorBit.getParentNode();
                        }
                        // Move the enclosing nodes, walking down from the outermost one towards the range start.
                        Node2 moving = anchorBit;
                        // Example: with row R found and the start being paragraph P in cell C, R
                        // is moved and becomes the tail, then C is moved into it and becomes the
                        // tail, and P is left to the walk. A non-breakable first node stops the
                        // loop at once, because no tail is open yet.
                        while (moving != xNode && breaker.acceptsNode(moving)) {
                            breaker.move(moving);
                            Node2 current2 = xNode;
                            while (current2.getParentNode() != moving) {
                                current2 = current2.getParentNode();
                            }
                            moving = current2;
                        }
                        // onModeFour closes the tail chain when the walk leaves this node.
                        breaker.breakStart = anchorBit;
                    }
                }
            }
            breaker.runLoop();
        }
    }

    public static boolean isBreakable(Node2 node) {
        // Types 5 and 18, and any row-level or cell-level node, count as breakable and can be
        // moved as containers ahead of the walk.
        return node.getNodeType() == 5 || node.getNodeType() == 18 || DocumentWriterHelper.isRowLevel(node) || DocumentWriterHelper.isCellLevel(node);
    }

    public static void layoutLine_assign(ElementRange wordRange, Node2 startAnchor, RunMerger cmp) {
        // A line insert passes no coordinate map and no retry.
        layoutBlock_buildLine(wordRange, startAnchor, cmp, (PairVisitor) null, false);
    }

    // Callers name the three inserts by their overloaded name.
    public static void layoutLine(ElementRange wordRange, Node2 startAnchor, RunMerger cmp) {
        layoutLine_assign(wordRange, startAnchor, cmp);
    }

    public static void layoutBlock(ElementRange range, Node2 itemToInsert, RunMerger comparator, PairVisitor coordinateMap, boolean retry) {
        layoutBlock_buildLine(range, itemToInsert, comparator, coordinateMap, retry);
    }

    public static void layoutFloats(ElementRange range, Node2 contentStart, RunMerger merger, Layoutable block, boolean includeAll, boolean retry) {
        layoutFloats_manageMarkers(range, contentStart, merger, block, includeAll, retry);
    }

    public static void layoutFloats_manageMarkers(ElementRange range, Node2 contentStart, RunMerger merger, Layoutable block, boolean includeAll, boolean retry) {
        DocCursor startCursor = DocCursor.createAtStart(contentStart);
        DocCursor startCursor2 = startCursor;
        // startCursor2 is the same object as startCursor, so this move also shifts the start of
        // the region built below.
        startCursor2.moveSimple((Node2) null, false, false, false, false, false);
        // When a block is given, its checkPair serves as the pair visitor.
        layoutBlock_buildLine(range, contentStart, merger, block != null ? block::checkPair : null, retry);
        DocCursor end = DocCursor.createAtStart(contentStart);
        Node2 found = null;
        // The region runs from the moved start cursor to a cursor made at contentStart after the
        // insert.
        ElementRange region = new ElementRange(startCursor, end, (NamedNode) null);
        if (block != null) {
            // The block is given both the inserted range and the region before the marker walk.
            block.layoutTo(range, region);
        }
        if (!region.end.isAtStart()) {
            region.end.isAtEnd();
        }
        LayoutCursor walker = new LayoutCursor(region);
        ReverseStack stack = new ReverseStack();
        ArrayList<Node2> markerList = new ArrayList<>();
        ArrayList<FlagUtil.Pair> pairList = new ArrayList<>();
        Node2 firstFoundMarker = null;
        Node2 lastFoundMarker = null;
        // Nodes of types 22, 23 and 24 are matched against a stack of open entries, and
        // FlagUtil.isAllowed with includeAll filters them first. Any other node met while the
        // stack is empty updates the first and last plain node.
        while (walker.hasMatch()) {
            found = walker.currentMatch();
            switch (found.getNodeType()) {
                case 22:
                    FormFieldNode field = (FormFieldNode) found;
                    if (FlagUtil.isAllowed(field, includeAll)) {
                        stack.push(field);
                        continue;
                    } else {
                        continue;
                    }
                case 23:
                    StyledNode sep = (StyledNode) found;
                    if (!FlagUtil.isAllowed(sep, includeAll)) {
                        continue;
                    } else if (stack.size() > 0) {
                        CommentedRun top = (CommentedRun) stack.pop();
                        if (top.getNodeType() == 22) {
                            // With outer entries still open, the 23 takes the popped 22's place on
                            // the stack.
                            if (stack.size() > 0) {
                                stack.push(sep);
                                continue;
                            }
                            if (!FieldNameUtils.isLinked((FormFieldNode) top, sep)) {
                                Strings.addItem(pairList, new FlagUtil.Pair(top, sep));
                                continue;
                            }
                        }
                        stack.push(top);
                        continue;
                    } else {
                        Strings.addItem(markerList, sep);
                        continue;
                    }
                case 24:
                    FlaggedNode fieldEnd = (FlaggedNode) found;
                    if (!FlagUtil.isAllowed(fieldEnd, includeAll)) {
                        continue;
                    } else if (stack.size() > 0) {
                        CommentedRun top2 = (CommentedRun) stack.pop();
                        // A 24 pairs only with a 22 that was the sole entry; any other popped
                        // entry is dropped.
                        if (top2.getNodeType() == 22 && stack.size() <= 0) {
                            Strings.addItem(pairList, new FlagUtil.Pair(top2, fieldEnd));
                            continue;
                        } else {
                            continue;
                        }
                    } else {
                        Strings.addItem(markerList, fieldEnd);
                        continue;
                    }
                default:
                    if (stack.size() > 0) {
                        continue;
                    }
                    if (firstFoundMarker == null) {
                        firstFoundMarker = found;
                    }
                    lastFoundMarker = found;
                    continue;
            }
        }
        // Markers met with nothing open are removed from the tree.
        for (Node2 marker : markerList) {
            marker.removeFromParent();
        }
        Iterator it = pairList.iterator();
        while (it.hasNext()) {
            FlagUtil.Pair pair = (FlagUtil.Pair) it.next();
            // Each matched pair is passed to RangeRemover.createRange.
            RangeRemover.createRange(pair.first, true, pair.second, true, 1);
        }
        // If entries are still open at the end, the stack is drained, and a range from the last
        // popped entry to the final walked node is handed to RangeRemover.
        if (stack.size() > 0) {
            CommentedRun o = (CommentedRun) stack.pop();
            while (stack.size() > 0) {
                o = (CommentedRun) stack.pop();
            }
            RangeRemover.createRange(o, true, found, true, 1);
        }
        if (firstFoundMarker != null) {
            new ElementRange(firstFoundMarker, true, lastFoundMarker, true);
        }
    }

    public static void layoutBlock_buildLine(ElementRange range, Node2 itemToInsert, RunMerger comparator, PairVisitor coordinateMap, boolean retry) {
        // Every insert entry point ends here, always with fullWidth true.
        layoutRun_insert(range, itemToInsert, comparator, coordinateMap, retry, true);
    }

    /**
     * A walk over the range that stores in foundAnchor the node current at each onModeFour call,
     * so after runLoop it holds the last one; its onModeThree sets running, as LineBreaker2 does
     * outside the range.
     */
    public static final class AnchorFinder extends BookmarkBase {
        public Node2 foundAnchor;

        @Override
        public final void onModeThree() {
            this.running = true;
        }

        public AnchorFinder(ElementRange range) {
            super(range);
        }

        @Override
        public final void onModeFour() {
            this.foundAnchor = currentNode();
        }
    }
}
