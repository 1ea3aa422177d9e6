/*
 * Lays out the rows of one section held in section, placing each row's cells and deciding how a
 * row joins the next one. layoutLines walks the rows from the section's first child and gives
 * every cell a start, width, top and height from the grid row's style arrays. It asks lineBreaker
 * to fit each cell and may shrink a row's width with pageBreaker. It then moves cells into the
 * following grid row, rebuilds leading cells with splitRun, splits the section, or marks the next
 * row dirty. pageBreaker.node is set only while a row is being shrunk, and updateFlags records two
 * style answers in flags.
 */
package app.render;

import doc.util.Strings;

public final class LayoutEngine4 {

    public long[]           offsets = new long[2];
    public PageNode         section;
    /**
     * updateFlags sets 1 << 1 when the owning grid row's style reports a negative offset for true,
     * and 1 << 2 when it reports one for false.
     */
    public int              flags;
    public int              lastPosition = Integer.MIN_VALUE;
    public LineFitter       lineBreaker = new LineFitter();
    /**
     * layoutLines starts a width shrink only while pageBreaker.node is null, and clears it again
     * when the shrink is done.
     */
    public LayoutUtil       pageBreaker = new LayoutUtil();

    /**
     * Rebuilds the leading cells of the grid row found as the left child of line's parent grid
     * row. A fresh array from createRowArray is chained so that index 0 leads, and it takes its
     * cachedFragment values from the old cells in order. The array is spliced in front of the old
     * leading cell and becomes both the new leading cell and the section's last child.
     * Precondition: the array is non-empty and the old chain has at least as many cells, otherwise
     * the index or the cachedFragment read fails.
     */
    public static Node4 splitRun(Node4 line) {
        line.isAnchorRow();
        line.getParent2();
        ((PageNode) line.getParent2()).prepareRows();
        PageGridRow topNode = (PageGridRow) ((PageGridRow) line.parent).leftChild;
        Node4[] nodeArray = topNode.leadingCell.createRowArray();
        Node4 current = topNode.leadingCell;
        // Links run opposite to their names: nextSibling points to index i - 1 and prevSibling to
        // i + 1, so with three nodes n0.prevSibling is n1 and n2.nextSibling is n1.
        for (int i = 0; i < nodeArray.length; i++) {
            nodeArray[i].parent = topNode;
            nodeArray[i].setParentRef(line.getParent2());
            if (i > 0)
                nodeArray[i].nextSibling = nodeArray[i - 1];

            if (i < nodeArray.length - 1)
                nodeArray[i].prevSibling = nodeArray[i + 1];

            nodeArray[i].cachedFragment = current.cachedFragment;
            current = (Node4) current.prevSibling;
        }
        // The old leading cell now follows the last new node through prevSibling, which keeps the
        // existing cells in the chain.
        nodeArray[nodeArray.length - 1].prevSibling = topNode.leadingCell;
        topNode.leadingCell.nextSibling = nodeArray[nodeArray.length - 1];
        ((PageNode) line.getParent2()).lastChild = nodeArray[nodeArray.length - 1];
        topNode.leadingCell = nodeArray[0];
        // firstContainer follows the new leading cell's parent.
        topNode.firstContainer = (LayoutNode) nodeArray[0].getParent2();
        return nodeArray[0];
    }

    /**
     * Answers for start (bit 1 << 1) or not start (bit 1 << 2). The style is queried only while
     * the isBitSet(flags, 1) test fails. The owner of section must be a PageGridRow, or the cast
     * throws.
     */
    public final boolean updateFlags(boolean start) {
        if (!Strings.isBitSet(this.flags, 1)) {
            if (((LayoutParams) ((PageGridRow) this.section.getOwner()).style).hasNegativeOffset(true)) {
                this.flags |= 1 << 1;
            }
            if (((LayoutParams) ((PageGridRow) this.section.getOwner()).style).hasNegativeOffset(false)) {
                this.flags |= 1 << 2;
            }
        }
        return Strings.isBitSet(this.flags, 1 << (start ? 1 : 2));
    }

    /**
     * Repeats until the section reports clean. After a row whose cell lineBreaker fitted, or a row
     * that ends up clean, the scan restarts from the first row; otherwise it moves on with
     * findNextRow. It also stops when there is no further row or the next row belongs to another
     * parent.
     */
    public final void layoutLines() {
        Node4 currentRow = null;
        while (currentRow == null || currentRow.isDirty()) {
            boolean proceed = true;
            if (currentRow == null) {
                currentRow = (Node4) this.section.firstChild;
            } else {
                currentRow = currentRow.findNextRow(true);
            }
            if (currentRow == null || currentRow.getParent2() != this.section) {
                break;
            }
            currentRow.isDirty();
            // check whether some cell of the row or one of its edges is not laid out yet
            boolean leftShift;
            // A missing cell or one with another rowHead ends the scan with leftShift false, so a
            // row whose cells and edges are all laid out skips placement and goes straight to
            // proceed = false.
            Node4 child = currentRow.rowHead;
            while (true) {
                if (child == null || child.rowHead != currentRow.rowHead) {
                    leftShift = false;
                    break;
                }
                if (child.laidOut) {
                    PositionedNode topEdge = child.topEdge;
                    if (topEdge == null || topEdge.laidOut) {
                        PositionedNode bottomEdge = child.bottomEdge;
                        if (bottomEdge == null || bottomEdge.laidOut) {
                            child = (Node4) child.nextSibling;
                            continue;
                        }
                    }
                }
                leftShift = true;
                break;
            }
            // These labels route the outcome. break retry keeps proceed true so the scan restarts
            // from the first row, while break placement and normal completion fall through to
            // proceed = false.
            retry:
            {
                placement:
                {
                    if (leftShift) {
                        // offset packs two ints: the low 32 bits become spanStart and the high 32
                        // bits feed the right-to-left start below. For (300L << 32) | 40,
                        // spanStart is 40 and the high half is 300.
                        long offset = ((PageGridRow) currentRow.parent).computeOffset(((PageNode) currentRow.getParent2()).isRightward());
                        int spanStart = (int) offset;
                        int rowY;
                        Node4 currentCell;
                        int column;
                        int columnNumber;
                        // Picks the row's top and first column. A root-owned row starts at the
                        // section's left limit. A continued row copies start and width from its
                        // logical head and fills its leading continued cells first. Any other row
                        // starts below the lowest bottom of the parts reached through
                        // findNextRowHead.
                        if (currentRow.isOwnedByRoot()) {
                            rowY = ((PageNode) currentRow.getParent2()).limitLeft(true);
                            currentCell = currentRow;
                            column = spanStart;
                            columnNumber = 0;
                        }
                        else if (currentRow.continued) {
                            Node4 logicalStart = currentRow.findNextRowHead();
                            rowY = logicalStart.slotTop;
                            int rowWidth = ((PageNode) currentRow.getParent2()).limitRight(false) - rowY;
                            currentCell = currentRow;
                            columnNumber = 0;
                            // Each continued cell takes the head's start and width plus the shared
                            // top and extent. column ends as the next head cell's start and
                            // columnNumber counts the cells filled, so the loop below resumes at
                            // the first non-continued cell.
                            do {
                                currentCell.startPos = logicalStart.startPos;
                                currentCell.columnWidth = logicalStart.columnWidth;
                                currentCell.slotTop = rowY;
                                currentCell.slotExtent = rowWidth;
                                logicalStart = (Node4) logicalStart.prevSibling;
                                column = logicalStart.startPos;
                                columnNumber++;
                                currentCell = (Node4) currentCell.prevSibling;
                            }
                            while (currentCell.continued);
                        }
                        else {
                            Node4 logicalStart = currentRow;
                            rowY = 0;
                            do {
                                logicalStart = logicalStart.findNextRowHead();
                                for (LayoutNode part = logicalStart; part != null; part = (Node4) part.prevSibling) {
                                    rowY = Math.max(rowY, part.getBottom());
                                }
                            }
                            while (logicalStart.continued);
                            currentCell = currentRow;
                            column = spanStart;
                            columnNumber = 0;
                        }
                        // Clamped at zero: a right limit of 500 with a top of 520 gives a height
                        // of 0, not -20.
                        int rowHeight = Math.max(0, ((PageNode) currentRow.getParent2()).limitRight(true) - rowY);
                        // tabKinds and tabPositions are indexed by columnNumber, so the row must
                        // not hold more cells than these arrays have entries.
                        int[] columnWidths = ((LayoutParams) ((PageGridRow) currentRow.parent).style).tabKinds;
                        while (currentCell != null && currentCell.rowHead == currentRow.rowHead) {
                            currentCell.startPos = column;
                            currentCell.columnWidth = columnWidths[columnNumber];
                            currentCell.slotTop = rowY;
                            currentCell.slotExtent = rowHeight;
                            int width = currentCell.getSpanSize();
                            // The next start is this column's tab position plus this cell's span,
                            // so tab 100 and span 50 give 150.
                            column = ((LayoutParams) ((PageGridRow) currentRow.parent).style).tabPositions[columnNumber] + width;
                            if (currentRow.isRightToLeft()) {
                                // In right-to-left rows the start is mirrored from the high half
                                // of offset: high 300, spanStart 40 and span 50 give 290.
                                currentCell.startPos = (int) (offset >> 32) + spanStart - currentCell.getSpanSize();
                            }
                            currentCell = (Node4) currentCell.nextSibling;
                            columnNumber++;
                        }
                        // Snapshot of the row's extent, compared near the end to see whether
                        // fitting changed it.
                        int maxHeight = currentRow.slotExtent;
                        // Continued cells are marked laid out without fitting. A cell that
                        // lineBreaker fits ends placement through break retry, and a cell that is
                        // clean after fitting skips the rest through break placement.
                        for (Node4 row = currentRow; row != null && row.rowHead == currentRow; row = (Node4) row.nextSibling) {
                            if (row.continued) {
                                row.laidOut = true;
                            }
                            else {
                                if (this.lineBreaker.tryFitLine(row, maxHeight)) {
                                    break retry;
                                }
                                if (!row.isDirty()) {
                                    break placement;
                                }
                                ((PageNode) row.getParent2()).isDirty();
                            }
                        }
                        currentRow.isDirty();
                        // A width shrink needs all of these: the row is not a focus row, has no
                        // start marker, and is an anchor row whose left grid row can merge with
                        // lineSpacing 0. It must also be non-continued, with its session enabled
                        // and its row start on another row. Finally, a qualifying cell must open
                        // with a text marker.
                        if (this.pageBreaker.node == null) {
                            boolean forcePageBreak;
                            if (!currentRow.isFocusRow() && !currentRow.rowHasStartMarker()) {
                                PageGridRow rowOwner = (PageGridRow) ((PageGridRow) currentRow.parent).leftChild;
                                boolean canMergeCell = currentRow.isAnchorRow() && rowOwner != null && rowOwner.canMerge();
                                if (canMergeCell) {
                                    canMergeCell = ((LayoutParams) rowOwner.style).lineSpacing == 0 || currentRow.findRowStart().isEmpty();
                                }
                                if (canMergeCell) {
                                    // Once the cell can merge, the row offset is set to the
                                    // smaller of the room left to the section's right limit and
                                    // the widest child, whether or not a shrink follows.
                                    currentRow.setRowOffset(Math.min(((PageNode) currentRow.getParent2()).limitRight(false) - currentRow.slotTop, LayoutUtil.maxChildWidth(currentRow, true)));
                                    if (!currentRow.continued && ((PageGridRow) currentRow.parent).getSession().enabled && currentRow.findRowStart() != currentRow) {
                                        PageGridRow parentRow = (PageGridRow) ((PageGridRow) currentRow.parent).leftChild;
                                        boolean mergeEnabled = false;
                                        if (currentRow.isAnchorRow() && parentRow != null && parentRow.canMerge() && ((LayoutParams) parentRow.style).lineSpacing == 0) {
                                            // Walks the row's cells along prevSibling. Among
                                            // non-empty cells whose last child has flags 32, a
                                            // text-marker span enables the shrink and a
                                            // break-marker span stops the search.
                                            for (Node4 start = currentRow.rowHead; start != null && start.rowHead == currentRow.rowHead; start = (Node4) start.prevSibling) {
                                                if (!start.isEmpty() && start.lastChild.getFlags() == 32) {
                                                    Span3 span = ((LayoutBox2) start.lastChild).getFirstChild3();
                                                    if (BiffVersionChecks.isTextMarker(span.getSpanKind())) {
                                                        mergeEnabled = true;
                                                        break;
                                                    }
                                                    if (BiffVersionChecks.isBreakMarker(span.getSpanKind()))
                                                        break;
                                                }
                                            }
                                        }
                                        forcePageBreak = mergeEnabled;
                                    }
                                    else {
                                        forcePageBreak = false;
                                    }
                                }
                                else {
                                    forcePageBreak = false;
                                }
                            }
                            else {
                                forcePageBreak = false;
                            }
                            if (forcePageBreak) {
                                LayoutUtil breaker = this.pageBreaker;
                                // targetMax comes from the first cell with content, with empty
                                // cells skipped and 0 if none is found. When needsLayout holds, it
                                // is the top edge's line box height plus part size plus font
                                // height, e.g. 12 + 20 + 10 = 42. A non-empty cell gives its first
                                // child's part size. Otherwise a non-empty bottom edge is measured
                                // the same way as the top edge.
                                Node4 line = currentRow.rowHead;
                                breaker.node = line;
                                Node4 row2 = line;
                                int targetMax;
                                while (true) {
                                    if (row2 == null || row2.rowHead != line.rowHead) {
                                        targetMax = 0;
                                        break;
                                    }
                                    int size;
                                    PositionedNode edge;
                                    if (LayoutUtil.needsLayout(row2)) {
                                        int partSize = LayoutUtil.getPartSize(row2.topEdge.firstChild);
                                        size = row2.topEdge.getLineBox().getHeight2() + partSize;
                                        edge = row2.topEdge;
                                    }
                                    else {
                                        if (!row2.isEmpty()) {
                                            targetMax = LayoutUtil.getPartSize(row2.firstChild);
                                            break;
                                        }
                                        PositionedNode bottomEdge = row2.bottomEdge;
                                        if (bottomEdge == null || bottomEdge.isEmpty()) {
                                            row2 = (Node4) row2.prevSibling;
                                            continue;
                                        }
                                        int partSize = LayoutUtil.getPartSize(row2.bottomEdge.firstChild);
                                        size = row2.bottomEdge.getLineBox().getHeight2() + partSize;
                                        edge = row2.bottomEdge;
                                    }
                                    targetMax = edge.getFontState().getHeight2() + size;
                                    break;
                                }
                                // Re-lays the children one below the current min measure until
                                // either measure reaches targetMax. It stops and re-lays at the
                                // original max when the min measure grows past the previous round
                                // or neither measure shrinks. previousMin starts at
                                // Integer.MAX_VALUE, so the first round cannot trip the growth
                                // test. Example: targetMax 42, max 80 and min 60, re-laid at 59 to
                                // give 70 and 55, continue with previousMin 55.
                                int previousMin = Integer.MAX_VALUE;
                                while (true) {
                                    int maxValue = LayoutUtil.maxChildWidth(breaker.node, true);
                                    int minValue = LayoutUtil.maxChildWidth(breaker.node, false);
                                    if (maxValue <= targetMax || minValue <= targetMax)
                                        break;
                                    LayoutUtil.layoutChildren(breaker.node, minValue - 1);
                                    int childMax = LayoutUtil.maxChildWidth(breaker.node, true);
                                    int childMin = LayoutUtil.maxChildWidth(breaker.node, false);
                                    if (childMin > previousMin || maxValue <= childMax && minValue <= childMin) {
                                        LayoutUtil.layoutChildren(breaker.node, maxValue);
                                        break;
                                    }
                                    previousMin = childMin;
                                }
                                // The final offset is the widest child capped by slotExtent, then
                                // capped again by the room from slotTop to the section's right
                                // limit.
                                breaker.node.setRowOffset(Math.min(LayoutUtil.maxChildWidth(breaker.node, true), breaker.node.slotExtent));
                                int tableRight = ((PageNode) breaker.node.getParent2()).limitRight(false) - breaker.node.slotTop;
                                if (tableRight < breaker.node.slotExtent)
                                    breaker.node.setRowOffset(tableRight);
                                // Cleared so that the next row can start its own shrink.
                                breaker.node = null;
                                if (currentRow.isDirty())
                                    currentRow.getParent2();
                            }
                        }
                        // Joining with the next row only matters when it sits in a different grid
                        // row.
                        Node4 nextNode = currentRow.findNextRow(true);
                        if (nextNode != null) {
                            if (nextNode.parent == currentRow.parent) {
                                nextNode.getParent2();
                                currentRow.getParent2();
                            }
                            else {
                                PageGridRow currentOwner = (PageGridRow) currentRow.parent;
                                PageGridRow nextPageGridRow = (PageGridRow) nextNode.parent;
                                boolean mergeEnabled;
                                // Cells move into the next grid row only when it is this grid
                                // row's left child, has lineSpacing 1 and can merge. This row must
                                // also have a non-continued, non-empty cell followed by another
                                // cell.
                                if ((PageGridRow) currentOwner.leftChild == nextPageGridRow) {
                                    if (nextPageGridRow == null || ((LayoutParams) nextPageGridRow.style).lineSpacing != 1 || !nextPageGridRow.canMerge()) {
                                        mergeEnabled = false;
                                    }
                                    else {
                                        LayoutNode lastLeaf = null;
                                        // The loop keeps overwriting lastLeaf, so it ends on the
                                        // last qualifying cell along prevSibling.
                                        for (Node4 node = currentRow; node != null; node = (Node4) node.prevSibling) {
                                            if (!node.continued && !node.isEmpty()) {
                                                lastLeaf = node;
                                            }
                                        }
                                        if (lastLeaf != null) {
                                            Node4 successor = (Node4) lastLeaf.prevSibling;
                                            if (successor != null) {
                                                Node4 targetCell = nextPageGridRow.leadingCell;
                                                // When the successor sits under a different parent
                                                // than the next grid row's leading cell, splitRun
                                                // supplies a fresh leading chain to write into.
                                                if ((LayoutNode) successor.getParent2() != (LayoutNode) targetCell.getParent2()) {
                                                    targetCell = splitRun(successor);
                                                }
                                                int columnCount = ((LayoutParams) ((PageGridRow) successor.parent).style).tabKinds.length;
                                                int cellIndex = successor.indexInRow();
                                                Node4 newCell = null;
                                                // Walks columnCount cells of the target chain: cells
                                                // before cellIndex become continued, and the one at
                                                // cellIndex receives the contents. cellIndex must be
                                                // below columnCount, or newCell stays null.
                                                for (int slot = 0; slot < columnCount; slot++) {
                                                    targetCell.continued = slot < cellIndex;
                                                    if (slot == cellIndex) {
                                                        newCell = targetCell;
                                                    }
                                                    targetCell = (Node4) targetCell.prevSibling;
                                                }
                                                // move the contents of the preceding cells into the new cell
                                                LayoutNode previous = newCell.nextSibling;
                                                while (true) {
                                                    Node4 cell = (Node4) previous;
                                                    if (cell == null) {
                                                        break;
                                                    }
                                                    if (cell != newCell) {
                                                        // Each other cell along nextSibling hands its
                                                        // children to newCell through setParent2. newCell
                                                        // keeps its own lastChild if it has one, and takes
                                                        // the cell's first child when the cell still reports
                                                        // one; the cell's child pointers are then cleared.
                                                        // refreshAnchor runs before and after whenever both
                                                        // newCell and the cell had content.
                                                        LayoutNode overrideElement = cell.firstChild;
                                                        LayoutNode overrideContent = cell.lastChild;
                                                        LayoutNode targetFirst = newCell.firstChild;
                                                        if (targetFirst != null && overrideContent != null) {
                                                            ((AnchoredContent) overrideContent).refreshAnchor();
                                                        }
                                                        LayoutNode following;
                                                        for (LayoutNode node2 = overrideElement; node2 != null; node2 = following) {
                                                            following = node2.getNextSibling();
                                                            node2.setParent2(newCell);
                                                        }
                                                        if (newCell.lastChild == null)
                                                            newCell.lastChild = overrideContent;
                                                        if (cell.firstChild != null)
                                                            newCell.firstChild = overrideElement;
                                                        if (targetFirst != null && overrideContent != null) {
                                                            ((AnchoredContent) overrideContent).refreshAnchor();
                                                        }
                                                        cell.firstChild = null;
                                                        cell.lastChild = null;
                                                    }
                                                    previous = cell.nextSibling;
                                                }
                                                // Marks the receiving cell with markDirty(5) and
                                                // counts the move as a merge.
                                                newCell.markDirty(5);
                                                mergeEnabled = true;
                                            }
                                            else {
                                                mergeEnabled = false;
                                            }
                                        }
                                        else {
                                            mergeEnabled = false;
                                        }
                                    }
                                }
                                else {
                                    mergeEnabled = false;
                                }
                                // Without a merge, proceed tells whether this row may stay with
                                // the next one. It stays true only when the next grid row can
                                // merge, this row has no start marker and no cell matches the
                                // marker pattern below. The space to the section's right limit
                                // must also be non-negative, with the next row either not laid out
                                // or its content fitting.
                                if (!mergeEnabled) {
                                    fitsNext:
                                    {
                                        blocked:
                                        {
                                            if (((PageGridRow) nextNode.parent).canMerge() && !currentRow.rowHasStartMarker()) {
                                                for (Node4 movedCell = currentRow; movedCell != null && movedCell.rowHead == currentRow; movedCell = (Node4) movedCell.prevSibling) {
                                                    LayoutNode break1 = movedCell.lastChild;
                                                    boolean mixedRows;
                                                    // A cell blocks when its last box opens with a text
                                                    // marker followed, skipping PictureNode spans, by
                                                    // kind 10528. It also blocks for a special sprm kind
                                                    // with (kind & 0xe0) == 32 followed by 10528.
                                                    // Matched spans are marked split along the way, even
                                                    // when the second form then fails.
                                                    if (break1 instanceof LayoutBox2) {
                                                        Span3 span = ((LayoutBox2) break1).getFirstChild3();
                                                        if (BiffVersionChecks.isTextMarker(span.getSpanKind())) {
                                                            Span3 span2 = span;
                                                            do {
                                                                span2 = (Span3) span2.nextSibling;
                                                            }
                                                            while (span2 != null && span2 instanceof PictureNode);
                                                            if (span2 != null) {
                                                                if (span2.getSpanKind() != 10528) {
                                                                    int kind = span2.getSpanKind();
                                                                    if (SprmUtil.isSpecialSprm(kind) && (kind & 0xe0) == 32) {
                                                                        span2.markSplit();
                                                                        span.markSplit();
                                                                        do {
                                                                            span2 = (Span3) span2.nextSibling;
                                                                        }
                                                                        while (span2 != null && span2 instanceof PictureNode);
                                                                        mixedRows = span2 != null && span2.getSpanKind() == 10528;
                                                                    }
                                                                    else {
                                                                        mixedRows = false;
                                                                    }
                                                                }
                                                                else {
                                                                    span2.markSplit();
                                                                    span.markSplit();
                                                                    mixedRows = true;
                                                                }
                                                            }
                                                            else {
                                                                mixedRows = false;
                                                            }
                                                        }
                                                        else {
                                                            mixedRows = false;
                                                        }
                                                    }
                                                    else {
                                                        mixedRows = false;
                                                    }
                                                    if (mixedRows) {
                                                        break blocked;
                                                    }
                                                }
                                                // Example: a right limit of 700 and a bottom of 600
                                                // give space 100, so a next content height of 80
                                                // fits and 120 does not.
                                                int space = ((PageNode) currentRow.getParent2()).limitRight(false) - currentRow.getBottom();
                                                if (space >= 0) {
                                                    if (!nextNode.laidOut) {
                                                        break fitsNext;
                                                    }
                                                    LayoutNode nextLeaf = nextNode.findContentBox();
                                                    if (nextLeaf == null || (32 == nextLeaf.getFlags() ? nextLeaf.getWrapHeight() : ((BlockLayoutNode) nextLeaf).cachedPrefHeight()) <= space) {
                                                        break fitsNext;
                                                    }
                                                }
                                            }
                                        }
                                        proceed = false;
                                    }
                                    // If the rows may stay together across different parents,
                                    // splitRun rebuilds the leading cells and the result replaces
                                    // the next row's nearest shape-props node. If they may not and
                                    // share a parent, the section splits at this row. Otherwise
                                    // the next row is marked dirty when this row's extent changed
                                    // under a shared parent, or when the next parent is mergeable.
                                    if (proceed && nextNode.getParent2() != currentRow.getParent2()) {
                                        Node4 splitRow = splitRun(currentRow);
                                        LayoutNode findLeaf = ChartWriter.findNearestShapeProps(nextNode);
                                        if (findLeaf != null) {
                                            findLeaf.replaceWith(splitRow);
                                        }
                                    }
                                    else if (!proceed && nextNode.getParent2() == currentRow.getParent2()) {
                                        ((PageNode) nextNode.getParent2()).splitNode(currentRow);
                                    }
                                    else if (currentRow.slotExtent != maxHeight && nextNode.getParent2() == currentRow.getParent2() || ((PageNode) nextNode.getParent2()).isMergeable()) {
                                        nextNode.markDirty(3);
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached through break placement, by a row that needs no placement, and by normal
                // completion, so only a fitted cell leaves proceed true.
                proceed = false;
            }
            // A true proceed or a clean row restarts the scan from the section's first child.
            if (proceed || !currentRow.isDirty()) {
                currentRow = null;
            }
            if (!this.section.isDirty()) {
                return;
            }
        }
    }
}
