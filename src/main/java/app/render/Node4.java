/*
 * Represents a grid cell in the layout tree. Cells of a row share one rowHead and follow each
 * other along nextSibling, and rows sit in PageGridRow grids. The navigation methods cross into
 * the leftChild or rightChild grid when a chain runs out, skipping cells that have no parent. A
 * row pass fills the slot fields that the geometry getters return, while content height, the
 * DocumentHolder wrapper and the drawing operation are computed on demand and cached. moveChildren
 * hands trailing content to another cell, creating a new row through splitHere when no target is
 * given, and markDirty resets the cached layout state.
 */
package app.render;

import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.CopyableOperation;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.Rect2;
import app.core.StrokeStyle2;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A grid cell. The cells of a row form a chain that starts at rowHead and follows nextSibling;
 * prevSibling points back toward the head. A chain walk stops at the first cell whose rowHead
 * differs.
 */
public class Node4 extends LayoutNode2 {
    /**
     * getWrapper creates this lazily; setWrapper replaces it, and moveChildren exchanges it with
     * the target cell's holder.
     */
    public DocumentHolder cachedFragment;
    /**
     * moveChildren reparents both edges to their cell, and markDirty marks them dirty when it gets
     * bit 4. A non-null edge keeps isRowUnbroken false, and a topEdge anywhere in the row makes
     * rowHasStartMarker true.
     */
    public TextFrameNode bottomEdge;
    public LineLayout3 topEdge;
    /**
     * Caches the content height for getContentHeight; invalidate and markDirty restore the
     * Integer.MIN_VALUE sentinel.
     */
    public int cachedExtent;
    /**
     * Every cell of a row shares this, and the head points to itself. Row walks compare against it
     * to find where the row ends.
     */
    public Node4 rowHead;
    /**
     * A visited previous cell makes isReplaceable false; markDirty clears the flag along the
     * chain.
     */
    public boolean visited;
    /**
     * getAps builds this once. markDirty leaves it in place, and only setAps replaces it.
     */
    public CopyableOperation binding;
    // Set by LayoutEngine4's row pass: laidOut once the cell is placed, continued for a cell that
    // carries on a cell of the row before, and the slot (column start and width, top, extent).
    public boolean laidOut;
    public boolean continued;
    public int startPos;
    public int columnWidth;
    public int slotTop;
    public int slotExtent;
    /**
     * The shift down that the section's vertical alignment gives the column's content, set once
     * the page is laid out; getTop adds it, so everything in the column moves with it.
     */
    public int alignOffset;

    /**
     * Computes the row's content bottom: for each non-empty cell, the last child's top plus height
     * plus effective index, maximised over the row. A trailing LayoutBox2 whose first span is a
     * special kind is passed over for the child before it. For example, tops 200 and 0, heights
     * 300 and 450, and indexes 10 and 0 give max(510, 450) = 510. An all-empty row gives 0.
     */
    public static int maxChildExtent(Node4 row) {
        int num = 0;
        // collectRowMembers starts at rowHead, so any cell of the row yields the same list.
        ArrayList beList = row.collectRowMembers();
        Iterator iter = beList.iterator();
        while (iter.hasNext()) {
            Node4 cell = (Node4) iter.next();
            if (!cell.isEmpty()) {
                LayoutNode child = cell.lastChild;
                if (child instanceof LayoutBox2) {
                    Span3 fc = (Span3) ((LayoutBox2) child).firstChild;
                    if (BiffVersionChecks.isSpecialKind(fc.getSpanKind())) {
                        child = child.getPrevSibling();
                    }
                }
                if (child != null) {
                    int symbolDelimiter = ((AbstractBlock) child).getEffectiveIndex();
                    int top = child.getTop();
                    num = Math.max(num, child.getHeight2() + top + symbolDelimiter);
                }
            }
        }
        return num;
    }

    public final boolean isFlexible() {
        // The parent must be a PageGridRow whose style is LayoutParams, or the casts throw.
        PageGridRow owner = (PageGridRow) this.parent;
        LayoutParams vw = (LayoutParams) owner.style;
        return vw.rightAligned;
    }

    /**
     * Gives every cell of the row the same extent, so getHeight2 returns num for all of them.
     */
    public final void setRowOffset(int num) {
        Node4 yr = this.rowHead;
        while (yr != null && yr.rowHead == this.rowHead) {
            yr.slotExtent = num;
            yr = (Node4) yr.nextSibling;
        }
    }

    /**
     * Moves past the rest of this row along nextSibling. With wrap, it continues into the nearest
     * leftChild grid that has a leading cell. Rows with no parent are skipped, and null is
     * returned when no row is left.
     */
    public final Node4 findNextRow(boolean wrap) {
        Node4 row = this;
        do {
            Node4 node4 = row;
            while (node4 != null && node4.rowHead == row.rowHead) {
                node4 = (Node4) node4.nextSibling;
            }
            if (node4 == null && wrap) {
                PageGridRow leftmost = (PageGridRow) row.parent;
                do {
                    leftmost = (PageGridRow) leftmost.leftChild;
                } while (leftmost != null && leftmost.leadingCell == null);
                if (leftmost != null) {
                    row = leftmost.leadingCell;
                    // continue jumps to the loop test, so a leading cell with no parent is skipped
                    // too.
                    continue;
                }
            }
            row = node4;
        } while (row != null && row.getParent2() == null);
        return row;
    }

    /**
     * A row-start cell is never replaceable. For any other cell, prevSibling is in the same row,
     * so it is not null.
     */
    public final boolean isReplaceable() {
        if (!this.isRowStart()) {
            Node4 next = (Node4) this.prevSibling;
            if (next.visited) {
                return false;
            }
            // Walks back over empty cells but stops at the row head, which is then tested itself.
            while (next.isEmpty() && !next.isRowHead()) {
                next = (Node4) next.prevSibling;
            }
            if (next.isEmpty()) {
                return false;
            }
            if (next.lastChild.getFlags() != 32) {
                return false;
            }
            LayoutBox2 frBox = (LayoutBox2) next.lastChild;
            // The && binds first, so an equal neighbor is enough on its own, whatever the span
            // kind.
            return frBox.getFirstChild3().getSpanKind() != 21861
                    && BiffVersionChecks.supportedType(frBox.getFirstChild3().getSpanKind())
                    || frBox.hasEqualNeighbor();
        }
        return false;
    }

    /**
     * Creates one fresh cell per tab kind, all pointing at the first cell as head. The first cell
     * gets itself, since slot 0 is filled before its rowHead is set. The cells are not linked
     * here; splitHere inserts them.
     */
    public final Node4[] createRowArray() {
        PageGridRow row = (PageGridRow) this.parent;
        LayoutParams style = (LayoutParams) row.style;
        int tabCount = style.tabKinds.length;
        Node4[] rowCells = new Node4[tabCount];

        int i = 0;
        while (i < tabCount) {
            rowCells[i] = new Node4();
            rowCells[i].rowHead = rowCells[0];
            ++i;
        }
        return rowCells;
    }

    /**
     * Following nextSibling, this steps forward along the chain and falls back to the
     * leftChild grid's leading cell.
     */
    public final Node4 findNextEdge() {
        Node4 node4 = (Node4) this.nextSibling;
        if (node4 != null) {
            return node4;
        }
        PageGridRow leftmost = (PageGridRow) this.parent;
        if (leftmost.leftChild != null) {
            return ((PageGridRow) leftmost.leftChild).leadingCell;
        }
        return null;
    }

    /**
     * Mirrors findNextEdge: returns prevSibling, else the trailing cell of the rightChild grid.
     * Grids further on are not searched.
     */
    public final Node4 findPrevEdge() {
        Node4 node4 = (Node4) this.prevSibling;
        if (node4 != null) {
            return node4;
        }
        PageGridRow next = (PageGridRow) this.parent;
        if (next.rightChild != null) {
            return ((PageGridRow) next.rightChild).trailingCell;
        }
        return null;
    }

    /**
     * Returns the row's cells in chain order, from the head to the first cell with another
     * rowHead.
     */
    public final ArrayList collectRowMembers() {
        Node4 node4;
        Node4 row = node4 = this.rowHead;
        ArrayList cells = new ArrayList();
        while (row != null && row.rowHead == node4) {
            cells.add(row);
            cells.size();
            row = (Node4) row.nextSibling;
        }
        return cells;
    }

    /**
     * The column stands in a floating story (a header or footer section copy).
     */
    public final boolean isFloating() {
        AbstractLayoutNode story = this.getLocalResult();
        return story != null && story.isFloating();
    }

    /**
     * The column's place, width and height are the slot the row pass gave it (startPos, slotTop,
     * columnWidth, slotExtent); its top is moved down by the vertical alignment of its section.
     */
    @Override
    public final int getTop() {
        return this.slotTop + this.alignOffset;
    }

    @Override
    public final int getLeft2() {
        return this.startPos;
    }

    @Override
    public final int getWidth() {
        return this.columnWidth;
    }

    @Override
    public final int getHeight2() {
        return this.slotExtent;
    }

    /**
     * Drops the cached content height once the column's parts have changed, so getContentHeight
     * measures it again.
     */
    public final void invalidate() {
        this.cachedExtent = Integer.MIN_VALUE;
    }

    /**
     * The columns of a right-to-left section run from the right.
     */
    public final boolean isRightToLeft() {
        return this.parent instanceof PageGridRow && ((PageGridRow) this.parent).style instanceof LayoutParams
                && ((LayoutParams) ((PageGridRow) this.parent).style).bidi;
    }

    public final boolean isOwnedByRoot() {
        // True when this cell's row begins with the parent's first child.
        this.getParent2();
        return ((Node4) this.getParent2().firstChild) == this.rowHead;
    }

    /**
     * False when the cell's properties are suppressed or the section's footnotePosition is not 1.
     * Otherwise true if any cell of the row has a topEdge.
     */
    public final boolean rowHasStartMarker() {
        Node4 row;
        if (this.getProps().isSuppressed()) {
            return false;
        }
        PageGridRow owner = (PageGridRow) this.parent;
        LayoutParams vw = (LayoutParams) owner.style;
        if (vw.footnotePosition != 1) {
            return false;
        }
        Node4 row2 = row = this.rowHead;
        while (row2 != null && row2.rowHead == row) {
            LineLayout3 marker = row2.topEdge;
            if (marker != null) {
                return true;
            }
            row2 = (Node4) row2.nextSibling;
        }
        return false;
    }

    @Override
    public final ParentNode2 splitHere() {
        // This finds the cell whose nextSibling leaves the row, i.e. the last cell in chain order.
        Node4 start = this.findRowStart();
        // Each new cell is inserted with the cell inserted before it as reference, starting from
        // this row's last cell, so the new cells keep tab order.
        Node4[] newRowCells = this.createRowArray();
        for (int i = 0; i < newRowCells.length; ++i) {
            PageGridRow owner = (PageGridRow) this.parent;
            owner.insertNode(start, null, newRowCells[i], true);
            start = newRowCells[i];
        }
        // Returns the first cell past this row.
        return this.findNextRow(false);
    }

    /**
     * True when this cell is in the same row as the grid's trailing cell.
     */
    public final boolean isAnchorRow() {
        PageGridRow trailing = (PageGridRow) this.parent;
        return trailing.trailingCell.rowHead == this.rowHead;
    }

    /**
     * An empty cell gives 0. A last box that needs space after and is not inline-block-like is
     * skipped in favour of the child before it, and gives 0 if it is the only child. Otherwise the
     * result is the chosen child's top plus its wrap height.
     */
    @Override
    public final int getWrapHeight() {
        if (this.isEmpty()) {
            return 0;
        }
        LayoutNode child = this.lastChild;
        if (child.getFlags() == 32) {
            LayoutBox2 rb = (LayoutBox2) this.lastChild;
            if (rb.needsSpaceAfter() && !rb.isInlineBlockLike()) {
                if (this.lastChild == this.firstChild) {
                    return 0;
                }
                child = child.getPrevSibling();
            }
        }
        ChartWriter.hasFlag(child);
        int top1 = child.getTop();
        int wrapHeight1 = child.getWrapHeight();
        return wrapHeight1 + top1;
    }

    /**
     * Walks backward: from this row's head it follows prevSibling to the nearest cell that is its
     * own head, which is the previous row's head. When this grid has none left, it takes the
     * rowHead of the trailing cell of the nearest rightChild grid that has one. Heads without a
     * parent are skipped, and null means there is no earlier row.
     */
    public final Node4 findNextRowHead() {
        Node4 row = this;
        do {
            Node4 rowHead = row.rowHead;
            do {
                rowHead = (Node4) rowHead.prevSibling;
            } while (rowHead != null && rowHead != rowHead.rowHead);
            if (rowHead == null) {
                PageGridRow layoutRow = (PageGridRow) row.parent;
                if (layoutRow.rightChild != null) {
                    PageGridRow rightmost = layoutRow;
                    do {
                        rightmost = (PageGridRow) rightmost.rightChild;
                    } while (rightmost != null && rightmost.trailingCell == null);
                    if (rightmost != null) {
                        row = rightmost.trailingCell.rowHead;
                        // continue jumps to the loop test, so this head is also checked for a
                        // parent.
                        continue;
                    }
                }
            }
            row = rowHead;
        } while (row != null && row.getParent2() == null);
        return row;
    }

    /**
     * True when a float of the page is anchored in this cell: the cell holds the line of its
     * anchor (the float's cachedOwner).
     */
    public final boolean hasAnchors() {
        PageNode page = this.getFrame();
        FloaterGroup floats = page != null ? page.getLeftRange(false) : null;
        if (floats != null) {
            for (Object item : floats) {
                if (((LayoutNode7) item).cachedOwner == this) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The layout context of the column, which knows where the caret stands.
     */
    public final FrameContext getInfo() {
        return this.getContext();
    }

    /**
     * The caret stands in this row: the line that holds it lies in one of the row's cells.
     */
    public final boolean isFocusRow() {
        CaretPosition cp = this.getInfo().cursor;
        if (cp != null && cp.parent.owner == this.rowHead) {
            return true;
        }
        return false;
    }

    /**
     * The children from first (the first child when null) up to end, end left out; a null end
     * runs to the last child.
     */
    public final LayoutNode[] splitNodes(LayoutNode first, LayoutNode end) {
        ArrayList<LayoutNode> result = new ArrayList<>();
        for (LayoutNode part = first != null ? first : this.firstChild; part != null && part != end; part = part.getNextSibling()) {
            result.add(part);
        }
        return result.toArray(new LayoutNode[0]);
    }

    /**
     * Scans from this cell along nextSibling, across row boundaries but only while the parent
     * stays the same. Returns the first firstChild found, or null.
     */
    public final AbstractBlock findContentBox() {
        AbstractBlock cb = null;
        Node4 row = this;
        while (row != null && row.getParent2() == this.getParent2()) {
            cb = (AbstractBlock) row.firstChild;
            if (cb != null) break;
            row = (Node4) row.nextSibling;
        }
        return cb;
    }

    @Override
    public final CopyableOperation getAps() {
        if (this.binding == null) {
            CloneableDictionary op = new CloneableDictionary();
            ArrayList content = ChartWriter.collectItems(this);
            ArrayList[] contentHolder = new ArrayList[]{null};
            ContainerNode2 rightBleed2 = null;
            ArrayList[] bordersHolder = new ArrayList[]{null};
            ChartWriter.collectPathGeometry(this, contentHolder, bordersHolder);
            ArrayList borders = bordersHolder[0];
            borders.addAll(content);
            borders.addAll(contentHolder[0]);
            int leftBleed;
            // The left bleed reaches into the gap before the cell. At the row start it is the
            // cell's left; otherwise it is half the tab position recorded for the previous cell's
            // index, so 400 gives 200.
            if (this.isRowStart()) {
                leftBleed = this.left;
            } else {
                leftBleed = ((LayoutParams) ((PageGridRow) this.parent).style).tabPositions[((Node4) this.prevSibling).indexInRow()] / 2;
            }
            // Separator line along the left edge of a non-empty inner cell
            if (!this.isEmpty() && !this.isRowStart() && ((LayoutParams) ((PageGridRow) this.parent).style).keepLines) {
                // The line runs from (-leftBleed, 0) down to the row's content bottom from
                // maxChildExtent.
                int startX = -leftBleed;
                int endY = Node4.maxChildExtent(this.rowHead);
                rightBleed2 = ContainerNode2.ofRange(DateParseHelper.packFixedPoint(Strings.pack(startX, 0)), DateParseHelper.packFixedPoint(Strings.pack(startX, endY + 0)));
                rightBleed2.properties = new StrokeStyle2(DrColor.black, 1.0f);
            }
            if (rightBleed2 != null) {
                borders.add(rightBleed2);
                borders.size();
                // Widens the bleed past the separator line so the area also covers it.
                leftBleed += DateParseHelper.toMillis(2);
            }
            int startX = -leftBleed;
            // The area reaches from the left bleed through the cell. At the row end it extends to
            // the parent's right edge; otherwise it adds half the tab position of this cell's
            // index. For example, width 3000, bleed 200 and tab 400 give 3400.
            int extent = this.width + leftBleed + (this.isRowEnd() ? this.getParent2().getWidth() - this.getRight2() : ((LayoutParams) ((PageGridRow) this.parent).style).tabPositions[this.indexInRow()] / 2);
            int endY = this.height;
            // Layout values are divided by 1000 for the rectangle, and applyOffset then moves it
            // to the cell's left and top.
            op.value = ContainerNode2.fromReader(new Rect2((float) startX / 1000.0f, 0.0f / 1000.0f, (float) extent / 1000.0f, (float) endY / 1000.0f));
            ChartWriter.applyOffset(op, this.left, this.top);
            op.setChildren(borders);
            this.binding = op;
        }
        return this.binding;
    }

    @Override
    public final void moveChildren(LayoutNode cnext, ParentNode2 newOne) {
        this.getInfo();
        // Moving into itself changes nothing. A null target means splitHere makes a new row, and
        // the first cell past this row receives the content.
        if (newOne == this) {
            return;
        }
        if (newOne == null) {
            newOne = this.splitHere();
        }
        Node4 self = (Node4) newOne;
        int span = 0;
        // The special path (span 1) applies when the target is the empty non-head cell right after
        // this one in the anchor row, and this cell is not at the row end.
        if (self.isEmpty() && !self.isRowHead() && (Node4) this.nextSibling == self && !this.isRowEnd() && this.isAnchorRow()) {
            span = 1;
        }
        if (span == 0) {
            boolean end = false;
            // The special path also applies when the target heads a completely empty row, is in
            // the anchor row, and every cell from this one's next sibling up to the target is
            // empty.
            if (self.isRowHead()) {
                Node4 rowHead = self.rowHead;
                boolean doNotMove = true;
                while (rowHead != null && rowHead.rowHead == self.rowHead) {
                    if (rowHead.firstChild != null || rowHead.lastChild != null) {
                        doNotMove = false;
                        break;
                    }
                    rowHead = (Node4) rowHead.nextSibling;
                }
                if (doNotMove && self.isAnchorRow()) {
                    Node4 rowEnd = (Node4) this.nextSibling;
                    while (rowEnd != null) {
                        if (!rowEnd.isEmpty()) {
                            end = false;
                            break;
                        }
                        if (rowEnd == self) {
                            end = true;
                            break;
                        }
                        rowEnd = (Node4) rowEnd.nextSibling;
                    }
                }
            }
            if (end) {
                span = 1;
            }
        }
        // Any other case falls back to the inherited move.
        if (span == 0) {
            super.moveChildren(cnext, newOne);
            return;
        }
        // Children before cnext stay here; cnext through the last child move to the target.
        LayoutNode[] children = this.splitNodes(null, cnext);
        newOne.getWrapper();
        this.getWrapper();
        // The two cells exchange wrappers, and each holder's target is pointed at the cell that
        // now holds it.
        DocumentHolder htmlWrapper = this.getWrapper();
        this.cachedFragment = newOne.getWrapper();
        this.getWrapper().target = this;
        newOne.setWrapper(htmlWrapper);
        newOne.getWrapper().target = newOne;
        int i = 0;
        while (i < children.length) {
            children[i].setParentRef(this);
            ++i;
        }
        if (this.topEdge != null) {
            this.topEdge.setParentRef(this);
        }
        if (this.bottomEdge != null) {
            this.bottomEdge.setParentRef(this);
        }
        if (self.topEdge != null) {
            self.topEdge.setParentRef(self);
        }
        if (self.bottomEdge != null) {
            self.bottomEdge.setParentRef(self);
        }
        self.firstChild = cnext;
        self.lastChild = this.lastChild;
        // With nothing before cnext, this cell ends up empty, so both ends are cleared.
        this.lastChild = children.length > 0 ? (AbstractBlock) children[children.length - 1] : null;
        if (this.lastChild == null) {
            this.firstChild = null;
        }
        // The moved nodes are marked dirty with state 3 until a detached one is reached.
        while (cnext != null && cnext.isAttached()) {
            cnext.markDirty(3);
            cnext = cnext.getNextSibling();
        }
        // A row left with no content and no edges is detached.
        if (this.isRowUnbroken()) {
            this.detach();
        }
    }

    /**
     * Integer.MIN_VALUE means "not computed", so the value is computed once until that sentinel is
     * restored.
     */
    @Override
    public final int getContentHeight() {
        if (this.cachedExtent == Integer.MIN_VALUE) {
            LayoutNode last = this.prevVisible(null);
            // Adds the last visible child's top to the larger of its next height and wrap height;
            // for example, top 1200 with heights 300 and 250 gives 1500.
            this.cachedExtent = this.isEmpty() ? 0 : last.getTop() + Math.max(last.getNextHeight(), last.getWrapHeight());
        }
        return this.cachedExtent;
    }

    /**
     * Climbs the parents. Returns true on reaching no parent or one with flags 2 (a grid cell
     * reports 2), and false as soon as a parent is not attached.
     */
    public static boolean isTerminalChain(LayoutNode n) {
        n.isAttached2();
        n.getLocalResult();
        n.findAncestor(2);
        ParentNode2 parent;
        do {
            parent = n.getParent2();
            n = parent;
            if (n == null || n.getFlags() == 2) {
                return true;
            }
        } while (parent.isAttached());
        return false;
    }

    @Override
    public final boolean markDirty(int dirtyState) {
        this.laidOut = false;
        this.alignOffset = 0;
        this.cachedExtent = Integer.MIN_VALUE;
        // Bit 4 passes the same state on to the edges.
        if ((dirtyState & 4) != 0) {
            if (this.topEdge != null) {
                this.topEdge.markDirty(dirtyState);
            }
            if (this.bottomEdge != null) {
                this.bottomEdge.markDirty(dirtyState);
            }
        }
        Node4 last;
        // Clears visited on this cell and every cell after it on the chain. It then continues from
        // the chain's last cell into the next grid through findNextRow(true).
        for (Node4 row = this; row != null; row = last.findNextRow(true)) {
            last = null;
            Node4 next;
            for (; row != null; row = next) {
                row.visited = false;
                next = (Node4) row.nextSibling;
                last = row;
            }
        }
        return false;
    }

    /**
     * The head has index 0. This cell must be reachable from its head along nextSibling, or the
     * walk reaches null.
     */
    public final int indexInRow() {
        Node4 row = this.rowHead;
        int result = 0;
        while (this != row) {
            row = (Node4) row.nextSibling;
            ++result;
        }
        return result;
    }

    @Override
    public final void setWrapper(DocumentHolder wrapper) {
        this.cachedFragment = wrapper;
    }

    /**
     * Walks forward to the row's last cell in chain order. From a non-null start it never returns
     * null, since a cell without nextSibling counts as a row end.
     */
    public final Node4 findRowStart() {
        Node4 yr = this;
        while (yr != null && !yr.isRowEnd()) {
            yr = (Node4) yr.nextSibling;
        }
        return yr;
    }

    /**
     * True only when every cell of the row is empty and has neither edge; moveChildren then
     * detaches the cell.
     */
    public final boolean isRowUnbroken() {
        Node4 cell = this.rowHead;
        while (cell != null && cell.rowHead == this.rowHead) {
            if (!cell.isEmpty()) {
                return false;
            }
            if (cell.topEdge != null) {
                return false;
            }
            if (cell.bottomEdge != null) {
                return false;
            }
            cell = (Node4) cell.nextSibling;
        }
        return true;
    }

    @Override
    public final DocumentHolder getWrapper() {
        // The holder is created on first use, so a null passed to setWrapper leads to a fresh one.
        if (this.cachedFragment == null) {
            this.cachedFragment = new DocumentHolder(this);
        }
        return this.cachedFragment;
    }

    public final boolean isRowHead() {
        return this.rowHead == this;
    }

    /**
     * True at the start of the chain or when the previous cell belongs to another row; isRowEnd
     * mirrors this with nextSibling.
     */
    public final boolean isRowStart() {
        if (this.prevSibling != null && ((Node4) this.prevSibling).rowHead == this.rowHead) {
            return false;
        }
        return true;
    }

    public final boolean isRowEnd() {
        if (this.nextSibling != null && ((Node4) this.nextSibling).rowHead == this.rowHead) {
            return false;
        }
        return true;
    }

    @Override
    public final LayoutNode getPrevSibling() {
        this.getParent2();
        // Within the chain, the neighbor counts only if it has the same parent. At the chain
        // start, it uses the last cell of the row that findNextRowHead finds, again only under the
        // same parent.
        if (this.prevSibling != null) {
            if (((Node4) this.prevSibling).getParent2() == this.getParent2()) {
                return (Node4) this.prevSibling;
            }
            return null;
        }
        Node4 nextRowHead = this.findNextRowHead();
        if (nextRowHead != null && nextRowHead.getParent2() == this.getParent2()) {
            return nextRowHead.findRowStart();
        }
        return null;
    }

    @Override
    public final LayoutNode getNextSibling() {
        this.getParent2();
        // Mirrors getPrevSibling: returns nextSibling under the same parent, else the row that
        // findNextRow(true) finds in the next grid.
        if (this.nextSibling != null) {
            if (((Node4) this.nextSibling).getParent2() == this.getParent2()) {
                return (Node4) this.nextSibling;
            }
            return null;
        }
        LayoutNode layoutPart = this.findNextRow(true);
        if (layoutPart != null && layoutPart.getParent2() == this.getParent2()) {
            return layoutPart;
        }
        return null;
    }

    @Override
    public final int getFlags() {
        // isTerminalChain stops climbing at a parent that reports 2.
        return 2;
    }

    public final boolean isDirty() {
        // markDirty clears laidOut, so a cell stays dirty until the row pass sets the flag again.
        return !this.laidOut;
    }

    /**
     * Where the column slot the row pass gave this cell ends: the next column starts its space
     * after it, and a right-to-left section mirrors the column from it.
     */
    public final int getSpanSize() {
        return this.startPos + this.columnWidth;
    }

    @Override
    public final void setAps(CopyableOperation value) {
        this.binding = value;
    }
}
