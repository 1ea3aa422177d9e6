/*
 * Builds a grid of vertices from rectangle borders and then has a BorderPainter link neighbouring
 * edges. Each LayoutNode4 keeps x in the low 32 bits of position and y behind highFloat.
 * nextSibling/prevSibling chain one row from left to right, and nextOrder/prevOrder chain vertices
 * vertically. Callers feed rectangles through addSegment and appendSegment, which share the cursor
 * fields, and then call finish or collect. Both of those run computeBounds before the three
 * connect passes and end with reset.
 */
package app.render;

import app.core.CloneableDictionary;
import app.core.DateParseHelper;
import app.core.Rect2;
import app.util.Helpers;

/**
 * Collects border segments of rectangles and connects the neighbouring ones.
 */
public final class EdgeSweeper {

    /**
     * Passed to every helper.init call as mode == 0. Mode 2 also makes computeBounds give all rows
     * one common left and right x.
     */
    public int mode;
    public BorderPainter helper;

    public LayoutNode4 firstSegment;
    /**
     * Vertex at the left edge of the last added rectangle in the current row.
     */
    public LayoutNode4 currentSegment;
    /**
     * Vertex at the right edge of the last run, where appendSegment places its next vertex below.
     */
    public LayoutNode4 nextSegment;
    /**
     * Vertex in the row below that appendSegment extends. It is null right after a new row opens.
     */
    public LayoutNode4 lastSegment;
    /**
     * Start of the row below, which advanceCursor steps to.
     */
    public LayoutNode4 spareSegment;

    /**
     * Scans rightwards from node for the first vertex that links downward, then walks left from
     * the vertex below it to the first vertex of that row. For row A-B-C, where only C links down
     * to F in row D-E-F, the result is D. It returns null when no vertex from node onward links
     * down.
     */
    public static LayoutNode4 nextGroupStart(LayoutNode4 node) {
        LayoutNode4 result;
        do {
            result = node.nextOrder;
            node = node.nextSibling;
            if (result != null) {
                break;
            }
        }
        while (node != null);

        if (result == null) {
            return null;
        }
        while (result.prevSibling != null) {
            result = result.prevSibling;
        }
        return result;
    }

    /**
     * One vertex can produce two init calls: one with findPrevNode when its next child is styled,
     * and one with findNextNode when its previous child is styled.
     */
    public final void connectForward(TransformStack stack) {
        for (LayoutNode4 entry = this.firstSegment; entry != null; entry = EdgeSweeper.nextGroupStart(entry)) {
            LayoutNode4 current = entry;
            while (current != null) {
                if (current.getNextChild() != null && current.getNextChild().hasStyle() && current.findPrevNode() != null) {
                    this.helper.init(current, current.findPrevNode(), mode == 0, stack);
                }
                if (current.getPrevChild() != null && current.getPrevChild().hasStyle() && current.findNextNode() != null) {
                    this.helper.init(current, current.findNextNode(), mode == 0, stack);
                }
                current = current.nextSibling;
            }
        }
    }

    public final void connectBackward(TransformStack stack) {
        for (LayoutNode4 entry = this.firstSegment; entry != null; entry = EdgeSweeper.nextGroupStart(entry)) {
            LayoutNode4 current = entry;
            LayoutNode4 candidate = current.nextSibling;
            while (candidate != null) {
                // A run is joined only while the current vertex's left peer has a style; otherwise
                // current just moves to the candidate.
                if (current.getLeftPeer().hasStyle()) {
                    // computeBounds sets kind 3 when the left and right peers are styled and equal
                    // and no flag matched. Skipping such a vertex joins the edge straight across
                    // it.
                    if (candidate.kind == 3) {
                        // the current segment stays the start for the next candidate
                        candidate = candidate.nextSibling;
                        continue;
                    }
                    this.helper.init(current, candidate, mode == 0, stack);
                }
                current = candidate;
                candidate = candidate.nextSibling;
            }
        }
    }

    /**
     * Shadow borders shrink the box first. rightBorder moves the left edge right and narrows the
     * box, bottomBorder narrows it, leftBorder moves the top edge down and shortens it, and
     * topBorder shortens it. The current row is then split or reused from originX to originX +
     * width, and rightBorder goes to the vertex below.
     */
    public final void addSegment(Rect2 bounds, BorderFormat rightBorder, BorderFormat bottomBorder, BorderFormat leftBorder, BorderFormat topBorder) {
        LayoutNode4 bottom;
        LayoutNode4 segmentRef;
        float originX = bounds.left;
        float originY = bounds.top;
        float availableWidth = bounds.width;
        float availableHeight = bounds.height;

        if (rightBorder.isShadow()) {
            originX += rightBorder.getEffectiveWidth();
            availableWidth -= rightBorder.getEffectiveWidth();
        }
        if (bottomBorder.isShadow()) {
            availableWidth -= bottomBorder.getEffectiveWidth();
        }
        if (leftBorder.isShadow()) {
            originY += leftBorder.getEffectiveWidth();
            availableHeight -= leftBorder.getEffectiveWidth();
        }
        if (topBorder.isShadow()) {
            availableHeight -= topBorder.getEffectiveWidth();
        }

        long segmentKey = DateParseHelper.packFloats(originX, originY);
        if (this.currentSegment == null) {
            this.currentSegment = new LayoutNode4();
            this.currentSegment.position = segmentKey;
            this.firstSegment = this.currentSegment;
        }

        // A y more than 0.005 below the current row opens a new row. A vertex at the key is linked
        // under currentSegment, and advanceCursor makes it current.
        if (DateParseHelper.highFloat(segmentKey) - DateParseHelper.highFloat(this.currentSegment.position) > 0.005f) {
            this.spareSegment = new LayoutNode4();
            this.spareSegment.position = segmentKey;
            this.currentSegment.nextOrder = this.spareSegment;
            this.spareSegment.prevOrder = this.currentSegment;
            this.spareSegment.bottom = BorderFormat.defaultBorder;
            advanceCursor();
        }

        float rightEdge = originX + availableWidth;
        // Holds the y of the current row, which every vertex added to this row reuses.
        float bottomEdge = DateParseHelper.highFloat(this.currentSegment.position);

        if (this.nextSegment == null) {
            this.nextSegment = new LayoutNode4();
            this.nextSegment.position = DateParseHelper.packFloats(rightEdge, bottomEdge);
            this.nextSegment.top = leftBorder;
            this.currentSegment.nextSibling = this.nextSegment;
            this.nextSegment.prevSibling = this.currentSegment;
        }

        bottom = this.currentSegment;
        // Stops at the first vertex not left of originX by more than 0.005, or at the row's last
        // vertex.
        while (originX - Float.intBitsToFloat((int) bottom.position) > 0.005f && !bottom.hasNoNextSibling()) {
            bottom = bottom.nextSibling;
        }

        // There are three cases. A vertex may already sit within 0.005 of originX. originX may lie
        // past the row's last vertex, so one is split after it with a default top and no run
        // follows. Otherwise a vertex is split in before bottom; it gets a default top when bottom
        // opens the row, and bottom's right peer otherwise.
        if (Math.abs(originX - Float.intBitsToFloat((int) bottom.position)) < 0.005f) {
            segmentRef = bottom.nextSibling;
        } else if (originX > Float.intBitsToFloat((int) bottom.position)) {
            bottom = bottom.splitAfter(originX);
            bottom.top = BorderFormat.defaultBorder;
            segmentRef = null;
        } else {
            if (bottom.hasNoPrevSibling()) {
                LayoutNode4 segment = bottom.splitBefore(originX);
                bottom.top = BorderFormat.defaultBorder;
                segmentRef = bottom;
                bottom = segment;
            } else {
                LayoutNode4 segment = bottom.splitBefore(originX);
                segment.top = bottom.getRightPeer();
                segmentRef = bottom;
                bottom = segment;
            }
        }

        this.currentSegment = bottom;
        this.nextSegment = segmentRef;

        LayoutNode4 previous = bottom;
        // Each vertex inside the span takes the stronger of its right peer and leftBorder, as
        // BorderFormat.moreSignificant chooses.
        while (segmentRef != null && rightEdge - Float.intBitsToFloat((int) segmentRef.position) > 0.005f) {
            segmentRef.top = BorderFormat.moreSignificant(segmentRef.getRightPeer(), leftBorder);
            previous = segmentRef;
            segmentRef = segmentRef.nextSibling;
        }

        // The right end is appended with leftBorder when the row ran out. It is merged into a
        // vertex already within 0.005, or split in before segmentRef with the stronger of that
        // vertex's right peer and leftBorder.
        if (segmentRef == null) {
            segmentRef = previous.splitAfter(rightEdge);
            segmentRef.top = leftBorder;
        } else if (Math.abs(rightEdge - Float.intBitsToFloat((int) segmentRef.position)) < 0.005f) {
            segmentRef.top = BorderFormat.moreSignificant(segmentRef.getRightPeer(), leftBorder);
        } else {
            LayoutNode4 segment = previous.splitAfter(rightEdge);
            segment.top = BorderFormat.moreSignificant(segmentRef.getRightPeer(), leftBorder);
            segmentRef = segment;
        }
        this.nextSegment = segmentRef;

        // The first rectangle of a row creates the vertex below and records it as spareSegment.
        // Later calls only merge rightBorder into that vertex's bottom.
        if (this.lastSegment == null) {
            this.lastSegment = new LayoutNode4();
            this.lastSegment.position = Helpers.toLongFloat(this.currentSegment.position, availableHeight, Float.intBitsToFloat((int) this.currentSegment.position));
            this.lastSegment.bottom = rightBorder;
            this.currentSegment.nextOrder = this.lastSegment;
            this.lastSegment.prevOrder = this.currentSegment;
            this.spareSegment = this.lastSegment;
        } else {
            this.lastSegment.bottom = BorderFormat.moreSignificant(this.lastSegment.getBottomChild(), rightBorder);
        }
    }

    /**
     * Adds a vertex below nextSegment, at that vertex's x and lastSegment's y. All three cursors
     * then shift one step right, so repeated calls walk along the row. nextSegment and lastSegment
     * must be set, as addSegment leaves them.
     */
    public final void appendSegment(BorderFormat topBorder, BorderFormat bottomBorder) {
        LayoutNode4 segment = new LayoutNode4();
        segment.position = DateParseHelper.packFloats(Float.intBitsToFloat((int) this.nextSegment.position), DateParseHelper.highFloat(this.lastSegment.position));
        segment.top = bottomBorder;
        segment.bottom = topBorder;
        this.nextSegment.nextOrder = segment;
        segment.prevOrder = this.nextSegment;
        this.lastSegment.nextSibling = segment;
        segment.prevSibling = this.lastSegment;
        this.currentSegment = this.nextSegment;
        this.nextSegment = this.nextSegment.nextSibling;
        this.lastSegment = segment;
    }

    /**
     * Walks each vertical chain down from its top vertex, the one with no prevOrder, and pairs
     * each vertex with the next one below. Special vertices are passed over, so the run continues
     * through them.
     */
    public final void connectCrossing(TransformStack stack) {
        for (LayoutNode4 entry = this.firstSegment; entry != null; entry = EdgeSweeper.nextGroupStart(entry)) {
            LayoutNode4 current = entry;
            while (current != null) {
                if (current.hasNoPrevOrder()) {
                    LayoutNode4 next = current.nextOrder;
                    LayoutNode4 candidate = current;
                    while (next != null) {
                        if (candidate.getNextStructure().hasStyle()) {
                            if (next.isSpecial()) {
                                // the current candidate stays the start for the next segment
                                next = next.nextOrder;
                                continue;
                            }
                            this.helper.init(candidate, next, mode == 0, stack);
                        }
                        candidate = next;
                        next = next.nextOrder;
                    }
                }
                current = current.nextSibling;
            }
        }
    }

    /**
     * Clears only the vertex cursors; mode and helper stay, so the instance can take a new set of
     * rectangles.
     */
    public final void reset(){
        this.firstSegment = null;
        this.currentSegment = null;
        this.nextSegment = null;
        this.lastSegment = null;
        this.spareSegment = null;
    }

    public EdgeSweeper(int mode) {
        this.mode = mode;
        this.helper = new BorderPainter();
    }

    /**
     * computeBounds must come first because connectBackward reads the kinds it assigns. Nothing
     * happens when no rectangle was added.
     */
    public final void finish(TransformStack stack) {
        if (this.hasSegments()) {
            this.computeBounds();
            this.connectCrossing(stack);
            this.connectBackward(stack);
            this.connectForward(stack);
            this.reset();
        }
    }

    public final boolean hasSegments() {
        return this.firstSegment != null;
    }

    /**
     * In mode 2, widths are measured against the smallest x found so far. Rows at 10..100 and then
     * 12..98 give minX 10 and maxWidth 90, so both become 10..100. Each vertex reached by
     * nextOrder from firstSegment needs a nextSibling.
     */
    public final void computeBounds() {
        if (this.mode == 2) {
            float minX = Integer.MAX_VALUE;
            float maxWidth = Integer.MIN_VALUE;
            for (LayoutNode4 segment = this.firstSegment; segment != null; segment = segment.nextOrder) {
                minX = Math.min(minX, Float.intBitsToFloat((int) segment.position));
                maxWidth = Math.max(maxWidth, Float.intBitsToFloat((int) segment.nextSibling.position) - minX);
            }
            for (LayoutNode4 segment = this.firstSegment; segment != null; segment = segment.nextOrder) {
                segment.position = DateParseHelper.packFloats(minX, DateParseHelper.highFloat(segment.position));
                segment.nextSibling.position = DateParseHelper.packFloats(minX + maxWidth, DateParseHelper.highFloat(segment.position));
            }
        }

        for (LayoutNode4 entry = this.firstSegment; entry != null; entry = EdgeSweeper.nextGroupStart(entry)) {
            LayoutNode4 rowSegment = entry;
            while (rowSegment != null) {
                rowSegment.flags = 0;
                // Bit 1 stands for the right peer, 4 for the bottom child, 2 for the left peer and
                // 8 for the next structure. Each matching neighbour pair sets both of its bits.
                boolean[] flag = {false};
                // flag value reported by the last matching pair
                boolean lastFlag = false;
                if (rowSegment.getRightPeer().matchesStyle(rowSegment.getBottomChild(), flag)) {
                    rowSegment.flags |= 1;
                    rowSegment.flags |= 4;
                    lastFlag = flag[0];
                }
                if (rowSegment.getBottomChild().matchesStyle(rowSegment.getLeftPeer(), flag)) {
                    rowSegment.flags |= 4;
                    rowSegment.flags |= 2;
                    lastFlag = flag[0];
                }
                if (rowSegment.getLeftPeer().matchesStyle(rowSegment.getNextStructure(), flag)) {
                    rowSegment.flags |= 2;
                    rowSegment.flags |= 8;
                    lastFlag = flag[0];
                }
                if (rowSegment.getNextStructure().matchesStyle(rowSegment.getRightPeer(), flag)) {
                    rowSegment.flags |= 8;
                    rowSegment.flags |= 1;
                    lastFlag = flag[0];
                }
                // With any match, kind is 2 when the last matching pair reported true through
                // flag, and 1 otherwise. Without a match, kind 3 marks equal styled left and right
                // peers, 4 marks equal styled bottom and next borders, and 0 covers the rest.
                if (rowSegment.flags != 0) {
                    rowSegment.kind = lastFlag ? 2 : 1;
                } else {
                    BorderFormat rightBorder = rowSegment.getRightPeer();
                    BorderFormat leftBorder = rowSegment.getLeftPeer();
                    if (rightBorder.hasStyle() && rightBorder.equalsAttributes(leftBorder)) {
                        rowSegment.kind = 3;
                    } else {
                        BorderFormat bottomBorder = rowSegment.getBottomChild();
                        BorderFormat nextBorder = rowSegment.getNextStructure();
                        rowSegment.kind = bottomBorder.hasStyle() && bottomBorder.equalsAttributes(nextBorder) ? 4 : 0;
                    }
                }
                rowSegment = rowSegment.nextSibling;
            }
        }
    }

    /**
     * lastSegment is cleared, so the next addSegment creates a fresh vertex below the new row.
     */
    public final void advanceCursor() {
        if (this.currentSegment == null) {
            return;
        }
        this.currentSegment = spareSegment;
        this.nextSegment = currentSegment.nextSibling;
        this.lastSegment = null;
    }

    /**
     * Runs the same passes as finish, but into a fresh dictionary wrapped in a TransformStack.
     * Returns that dictionary, or null when no rectangle was added.
     */
    public final CloneableDictionary collect() {
        CloneableDictionary stack = null;

        if (this.hasSegments()) {
            stack = new CloneableDictionary();
            RenderOptions2 effectProperties = new RenderOptions2();
            TransformStack dictHelper = new TransformStack(stack, effectProperties);
            this.computeBounds();
            this.connectCrossing(dictHelper);
            this.connectBackward(dictHelper);
            this.connectForward(dictHelper);
            this.reset();
        }
        return stack;
    }
}
