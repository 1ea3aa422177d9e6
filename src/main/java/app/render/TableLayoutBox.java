/*
 * Models a table in the layout tree (layout type 4). Its rows are FlowBoxNode children linked
 * through leftChild, and each row's cells are RowLayoutBox nodes. getColumnWidths resolves column
 * widths lazily and caches them until invalidateLayout clears them: first from a balancing pass
 * kept in sizingState, then from the style's own widths, otherwise from a LayoutSolver grid that
 * hands the available width out to tracks. Changes travel up as ErrorInfo notices through
 * parent.forward. handleAsync reacts by comparing the cached minimum and maximum widths and
 * invalidating the layout. Integer.MIN_VALUE marks a cached int as not yet computed.
 */
package app.render;

import java.util.ArrayList;

public class TableLayoutBox extends ContainerNode {
    /**
     * Cached result of getColumnWidths; null until computed, and reset to null by
     * invalidateLayout.
     */
    public int[] columnWidths;
    /**
     * Created on demand by getLayoutSolver and set back to null after a width pass, so the next
     * pass starts from a fresh grid.
     */
    public LayoutSolver layoutSolver;
    /**
     * When true, needsWidthCalculation reports false, so getWidthSum caches 0.
     */
    public boolean allRowsHidden;
    /**
     * Balancing state shared with clones made by getPrimaryChild; getColumnWidths writes its kind
     * (1, 2 or 4) after a balancing attempt.
     */
    public TableColumns sizingState;
    /**
     * Minimum and maximum widths read from the solver grid by cacheWidths; handleAsync compares
     * them before and after a change.
     */
    public int cachedMinWidth;
    public int cachedMaxWidth;
    /**
     * Version last sent by notifyChange, compared with the root's loopGuard so one version is
     * reported only once; -1 before any notice.
     */
    public int lastLayoutState;
    /**
     * Height of the leading hidden rows, cached by getWidthSum.
     */
    public int widthSum;
    /**
     * Set by setHorizontalRange for indexes 0, 1 and 2, each relative to the offset passed in.
     */
    public int fieldWidth0;
    public int fieldWidth1;
    public int fieldWidth2;
    /**
     * setHorizontalRange sets this and originOffset to the same offset.
     */
    public int alignedOffset;
    public int originOffset;
    /**
     * The across origin of the table's rows, from the document's table defaults (set when the
     * table's row mark is placed).
     */
    public int originX;

    public TableLayoutBox() {
        // Every cached width starts at the sentinel, so the first reader computes it.
        this.cachedMinWidth = Integer.MIN_VALUE;
        this.cachedMaxWidth = Integer.MIN_VALUE;
        this.lastLayoutState = -1;
        this.widthSum = Integer.MIN_VALUE;
        this.fieldWidth0 = Integer.MIN_VALUE;
        this.fieldWidth1 = Integer.MIN_VALUE;
        this.fieldWidth2 = Integer.MIN_VALUE;
        this.alignedOffset = Integer.MIN_VALUE;
        this.originOffset = Integer.MIN_VALUE;
    }

    @Override
    public final ParentNode2 getAdapter(LayoutNode part) {
        // Adapters are resolved by the parent, not by the table.
        return parent.getAdapter(part);
    }

    @Override
    public final void moveChildrenBefore(ContainerNode container) {
        ContainerNode target = container;
        // With no container given, the copy goes into the parent's rightChild.
        if (container == null) {
            target = (ContainerNode) parent.rightChild;
        }
        // The copy is a fresh table sharing this style and sizingState. It is appended after the
        // target's last child, and then each sibling collected from this table moves its children
        // into the copy, in list order.
        TableLayoutBox copy = (TableLayoutBox) getPrimaryChild();
        target.insertBetween(target.lastChild, null, copy);
        ArrayList siblings = (ArrayList) collectSiblings(null);
        for (int index = 0; index < siblings.size(); index++) {
            ((LayoutNode5) siblings.get(index)).moveChildrenBefore(copy);
        }
    }

    @Override
    public final void moveChildrenAfter(ContainerNode container) {
        ContainerNode target = container;
        if (container == null) {
            target = (ContainerNode) parent.leftChild;
        }
        // All children are first removed from their own parents, last to first, before the copy is
        // placed ahead of the target's first child.
        ArrayList children = collectChildren(null);
        for (int index = children.size() - 1; index >= 0; index--) {
            ((LayoutNode) children.get(index)).getParent2().removeChild((LayoutNode) children.get(index), true);
        }
        TableLayoutBox copy = (TableLayoutBox) getPrimaryChild();
        target.insertBetween(null, target.firstChild, copy);
        // Siblings are walked backward here, the reverse of the forward walk in
        // moveChildrenBefore.
        ArrayList siblings = (ArrayList) collectSiblings(null);
        for (int index = siblings.size() - 1; index >= 0; index--) {
            ((LayoutNode5) siblings.get(index)).moveChildrenAfter(copy);
        }
    }

    @Override
    public final void setStyle(CachedHashable newStyle) {
        // onStyleChanged runs only for a different style object, but a change notice is sent
        // either way.
        if (style != newStyle) {
            style = newStyle;
            onStyleChanged();
        }
        notifyChange(this);
    }

    @Override
    public final void attachChildren() {
        // For each row, the row's elements are handed from last to first to the adapter that the
        // row picks for each one.
        FlowBoxNode child = (FlowBoxNode) this.firstChild;
        while (child != null) {
            LayoutNode element = child.getLastChild();
            while (element != null) {
                element.getParent2();
                child.getAdapter(element).addChild(element);
                element = element.prevSibling;
            }
            child = (FlowBoxNode) child.leftChild;
        }
    }

    @Override
    public final void detachChildren() {
        // Each row detaches its own children; the table itself holds none to detach.
        FlowBoxNode child = (FlowBoxNode) this.firstChild;
        while (child != null) {
            child.detachChildren();
            child = (FlowBoxNode) child.leftChild;
        }
    }

    @Override
    public final LayoutNode5 getPrimaryChild() {
        // The clone gets the same style, which also runs notifyChange on the clone, and it holds
        // the same sizingState object, not a copy.
        TableLayoutBox relayoutClone = new TableLayoutBox();
        relayoutClone.setStyle(style);
        relayoutClone.sizingState = sizingState;
        return relayoutClone;
    }

    public final boolean isFlexItem() {
        // handleAsync treats a parent of type 16 as a RowLayoutBox cell, so this is true for a
        // table placed in a cell.
        return parent.getLayoutType() == 16;
    }

    public final void setHorizontalRange(int offset, int extent) {
        // Each field width is what measureFieldWidth returns less the offset: a return of 1400
        // with offset 1000 stores 400.
        this.fieldWidth0 = ChartWriter.measureFieldWidth(this, 0, offset, extent) - offset;
        this.fieldWidth1 = ChartWriter.measureFieldWidth(this, 1, offset, extent) - offset;
        this.fieldWidth2 = ChartWriter.measureFieldWidth(this, 2, offset, extent) - offset;
        ParentNode2 n = ((BlockLayoutNode) ((FlowBoxNode) firstChild).firstChild3).getParent2();
        // When the first block can be skipped, the offset becomes the host's available width less
        // the extent; 9000 available and 3000 extent give 6000.
        if (ChartWriter.canSkipBlock((BlockLayoutNode) ((FlowBoxNode) firstChild).firstChild3)) {
            offset = n.getAvailableWidth() - extent;
        }
        this.alignedOffset = offset;
        this.originOffset = offset;
    }

    public final boolean isWidthAuto() {
        // Reads the italic flag of the DocumentDefaults2 style; no width is inspected.
        return ((DocumentDefaults2) style).italic;
    }

    /**
     * A table with a wrap type of its own floats (see FlowBox, which places it by these settings).
     */
    public final boolean isFloating() {
        ParagraphProps placement = ((DocumentDefaults2) style).style;
        return placement != null && placement.isFloating();
    }

    public final void notifyChange(Object changedObject) {
        DocumentDefaults2 tableStyle2 = (DocumentDefaults2) style;
        // A null style stops everything. Otherwise a notice is sent only when the change is to
        // this table itself, or for any change when the style's bold flag is set.
        if (tableStyle2 != null && (changedObject == this || tableStyle2.bold)) {
            AbstractLayoutNode root = getLocalResult();
            if (root == null) {
                return;
            }
            // The root's loopGuard serves as a version, and a second notice with the same version
            // is dropped, so repeated changes in one pass yield one ErrorInfo with code 2.
            int version = root.loopGuard;
            if (lastLayoutState == version) {
                return;
            }
            lastLayoutState = version;
            ErrorInfo errorInfo = new ErrorInfo(this, 2, version);
            if (parent != null) {
                parent.forward(this, errorInfo);
            }
        }
    }

    @Override
    public final void handleAsync(ErrorInfo errorInfo) {
        // A table without a parent ignores notices.
        if (parent == null) {
            return;
        }

        int type = errorInfo.errorCode;
        // For code 2, z records whether the width range may have changed. It is true when either
        // cached width was unset. Otherwise the solver is dropped, the caches are cleared and
        // cacheWidths recomputes them, and z is true when the minimum or maximum now differs.
        if (type == 2) {
            boolean z;
            int oldMinWidth = this.cachedMinWidth;
            if (Integer.MIN_VALUE != oldMinWidth) {
                int oldMaxWidth = this.cachedMaxWidth;
                if (Integer.MIN_VALUE != oldMaxWidth) {
                    layoutSolver = null;
                    this.cachedMinWidth = Integer.MIN_VALUE;
                    this.cachedMaxWidth = Integer.MIN_VALUE;
                    cacheWidths();
                    if (oldMinWidth == this.cachedMinWidth) {
                        // If the recompute left the maximum unset, it is computed once more before
                        // the comparison.
                        if (Integer.MIN_VALUE == this.cachedMaxWidth) {
                            cacheWidths();
                        }
                        z = oldMaxWidth != this.cachedMaxWidth;
                    } else {
                        z = true;
                    }
                } else {
                    z = true;
                }
            } else {
                z = true;
            }
            if (z) {
                // In a cell, the cell's cached edges are cleared. The change is then passed on for
                // the table three levels up when that table's style has its bold flag; otherwise
                // the notice is handled here as code 1.
                if (16 == parent.getLayoutType()) {
                    RowLayoutBox cell = (RowLayoutBox) parent;
                    cell.cachedLeftEdge = Integer.MIN_VALUE;
                    cell.cachedRightEdge = Integer.MIN_VALUE;
                    // The enclosing table is three levels up from this one.
                    TableLayoutBox outerTable = (TableLayoutBox) parent.parent.parent;
                    if (((DocumentDefaults2) outerTable.style).bold) {
                        ErrorInfo outerInfo = new ErrorInfo(outerTable, 2, lastLayoutState);
                        if (parent != null) {
                            parent.forward(this, outerInfo);
                        }
                    } else {
                        type = 1;
                    }
                } else {
                    type = 1;
                }
            }
        }
        // Codes 1 and 2 both end in invalidateLayout, including a code 2 whose widths did not
        // change; other codes do nothing.
        if (type == 2 || type == 1) {
            invalidateLayout();
        }
    }

    public final int getWidthSum() {
        // The sum is computed once and reused while widthSum is not the sentinel.
        if (this.widthSum == Integer.MIN_VALUE) {
            this.widthSum = 0;
            // A table that does not qualify caches 0.
            if (!needsWidthCalculation()) {
                return this.widthSum;
            }
            LayoutNode5 node = this.firstChild;
            while (true) {
                FlowBoxNode row = (FlowBoxNode) node;
                // Rows are summed from the top up to the first visible row or the end; hidden rows
                // of 240 and 300 followed by a visible one give 540.
                if (row == null || !((RenderProperties) row.style).hidden) {
                    break;
                }
                int sum = this.widthSum;
                this.widthSum = row.firstChild3.getNextHeight() + sum;
                node = row.leftChild;
            }
        }
        return this.widthSum;
    }

    /**
     * How far the table's drawing is moved up: the height of its leading hidden rows (getWidthSum),
     * by which a directly aligned table is placed above its top (see FloatLayoutManager).
     */
    public final int getOffsetY() {
        return getWidthSum();
    }

    public final boolean needsWidthCalculation() {
        // Needs at least one row, since the first row's style is read. True only when not all rows
        // are hidden, the first row is hidden and the table style reports no style of its own.
        return !allRowsHidden && ((RenderProperties) ((FlowBoxNode) firstChild).style).hidden
                && !((DocumentDefaults2) style).hasStyle();
    }

    public final int[] getColumnWidths() {
        // Phase one runs when nothing is cached. A bold table whose sizingState still needs
        // balancing tries column balancing, and a sizingState that then reports a special row
        // supplies the widths.
        if (this.columnWidths == null) {
            if (((DocumentDefaults2) style).bold && TableColumns.needsBalancing(this.sizingState)) {
                boolean bold = ((DocumentDefaults2) style).bold;
                boolean fullWidth;
                boolean canBalance;
                DocumentDefaults2 documentDefaults2;
                // Balancing is considered only when the line spacing format code is neither 50 nor
                // 51 and the wrap flag is set. The font width must also be neither auto nor a
                // percentage, or else the host of the first block must not have flag 2048.
                if (getOptions().lineSpacing.getFormatCode() != 50 && getOptions().lineSpacing.getFormatCode() != 51
                        && TableColumns.needsBalancing(this.sizingState)
                        && (documentDefaults2 = (DocumentDefaults2) style).wrap
                        && (!documentDefaults2.font.isAuto() && !((DocumentDefaults2) style).font.isPercent()
                                || ((BlockLayoutNode) ((FlowBoxNode) this.firstChild).firstChild3)
                                        .getParent2().getFlags() != 2048)) {
                    fullWidth = true;
                    boolean rowHasSpan = false;
                    // Balancing is only attempted when no cell holds content that rules it out.
                    test:
                    for (FlowBoxNode row = (FlowBoxNode) this.firstChild; row != null;
                            row = (FlowBoxNode) row.leftChild) {
                        for (RowLayoutBox cell = (RowLayoutBox) row.firstChild; cell != null;
                                cell = (RowLayoutBox) cell.leftChild) {
                            // Cells whose first item is flagged visible are skipped entirely.
                            if (((BlockLayoutBox) cell.firstItem).isVisibleFlag()) {
                                continue;
                            }
                            PositionInfo cellStyle = (PositionInfo) cell.style;
                            // Offsets above 1, a cell that is not visible or a locked cell still
                            // allow balancing, but they mark it as not full width, which later
                            // selects kind 2 instead of 4.
                            if (cellStyle.topOffset > 1 || cellStyle.leftOffset > 1) {
                                fullWidth = false;
                            }
                            PositionInfo cellStyle2 = (PositionInfo) cell.style;
                            if (!cellStyle2.visible || cellStyle2.locked) {
                                fullWidth = false;
                            }
                            int mode = ((PositionInfo) cell.style).rowCount;
                            // These row count modes stop the whole scan and rule balancing out.
                            if (mode == 1 || mode == 7 || mode == 3 || mode == 4 || mode == 5) {
                                rowHasSpan = true;
                                break test;
                            }
                            for (LayoutNode5 cellSpan = cell.firstChild; cellSpan != null; cellSpan = cellSpan.leftChild) {
                                if (cellSpan.getLayoutType() == 32) {
                                    FloaterTextNode rowSpan = (FloaterTextNode) cellSpan;
                                    boolean flagA = ((StyleRecord) rowSpan.getProperties()).isWordWrap();
                                    // Spans are scanned from the first child up to, but not
                                    // including, the sibling after the end marker's last span.
                                    Span3 span = rowSpan.endMarker.getLastSpan().getNextSibling();
                                    for (Span3 leftSpan = rowSpan.firstChild; leftSpan != null && leftSpan != span;
                                            leftSpan = leftSpan.getNextSibling()) {
                                        // A span blocks when its kind is 12803, or when word wrap
                                        // is on and it is an inline block. A span of kind 25604
                                        // also blocks when its floater wrap mode is 4, or when it
                                        // is a box with a non-empty frame group and a floating
                                        // shape.
                                        boolean blocking = leftSpan.getSpanKind() == 12803
                                                || flagA && leftSpan.isInlineBlock();
                                        if (!blocking && leftSpan.getSpanKind() == 25604) {
                                            if (ChartWriter.getFloaterWrapMode(leftSpan) == 4) {
                                                blocking = true;
                                            } else {
                                                LayoutBox4 box = (LayoutBox4) leftSpan;
                                                blocking = !box.getFrameProperties().getGroup().isEmpty()
                                                        && box.getShape().isFloating();
                                            }
                                        }
                                        if (blocking || leftSpan instanceof FootnoteSpan) {
                                            rowHasSpan = true;
                                            break test;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    canBalance = !rowHasSpan;
                } else {
                    // If the preconditions fail, balancing is off and fullWidth keeps its default.
                    canBalance = false;
                    fullWidth = true;
                }
                if (!canBalance) {
                    // When balancing is ruled out, kind 1 is written only while the state still
                    // asks for balancing.
                    if (TableColumns.needsBalancing(this.sizingState)) {
                        this.sizingState.kind = 1;
                    }
                } else {
                    try {
                        // A successful balance sets kind 4 for full width and 2 otherwise; a
                        // FormulaStateException from either call falls back to kind 1.
                        ColumnBalancer.balance(this, ChartWriter.computeColumnWidths(this));
                        int state;
                        if (fullWidth) {
                            state = 4;
                        } else {
                            state = 2;
                        }
                        this.sizingState.kind = state;
                    } catch (FormulaStateException unused) {
                        this.sizingState.kind = 1;
                    }
                }
            }

            int[] balancedWidths;
            // A special-row state yields one width per column, the column's start times 50; any
            // other state leaves the widths to phase two.
            if (TableColumns.isSpecialRow(this.sizingState)) {
                TableColumns balanceState = this.sizingState;
                balancedWidths = new int[balanceState.size()];
                for (int i = 0; i < balanceState.size(); i++) {
                    balancedWidths[i] = ((CellMatcher) balanceState.columns.get(i)).node.start * 50;
                }
            } else {
                balancedWidths = null;
            }
            this.columnWidths = balancedWidths;
        }

        // Phase two uses the style's own widths, the same array, when there is one per grid line
        // and each of them is positive.
        if (this.columnWidths == null) {
            int columnCount = GridLayout.maxLineCount(this);
            int[] widths = ((DocumentDefaults2) style).widths;
            int[] resolved;
            if (columnCount == (widths == null ? 0 : widths.length)) {
                int length = ((DocumentDefaults2) style).widths.length;
                for (int i = 0; i < length; i++) {
                    // A single non-positive width discards the whole list.
                    if (((DocumentDefaults2) style).widths[i] <= 0.0F) {
                        columnCount = 0;
                        break;
                    }
                }
                if (columnCount > 0) {
                    resolved = ((DocumentDefaults2) style).widths;
                } else {
                    resolved = null;
                }
            } else {
                resolved = null;
            }
            if (resolved == null) {
                // Otherwise the solver grid is prepared in this order, sizes, then borders, then
                // spans, before its rows and columns are read as the minimum and maximum widths.
                LayoutSolver sv2 = getLayoutSolver();
                LayoutSolver.initSizes(sv2.grid);
                LayoutSolver.initBorders(sv2.grid);
                LayoutSolver.initSpans(sv2.grid);
                GridLayout grid = sv2.grid;
                int minWidth = grid.rows;
                int maxWidth = grid.columns;
                int targetWidth;
                // A pixel width with a value is taken directly as the target.
                if (grid.fontSet.isPixels() && grid.fontSet.hasValue()) {
                    targetWidth = grid.fontSet.amount;
                } else {
                    ParentNode2 host = ((FlowBoxNode) grid.container.firstChild).firstChild3.getParent2();
                    int nodeType = host.getFlags();
                    int available;
                    // The available width depends on the host's flags. Flag 2 is a section; 16 is
                    // a block less its insets; 256 or 512 use the inner height of the host's
                    // parent; 1024 or 2048 use the host's inner height plus the grid offset. Any
                    // other flag throws.
                    if (nodeType != 2) {
                        if (nodeType == 16) {
                            BlockLayoutBox block = (BlockLayoutBox) host;
                            int blockWidth = block.width;
                            int leftInset = block.getLeftInset();
                            available = blockWidth - (block.getRightInset() + leftInset);
                        } else if (nodeType == 256 || nodeType == 512) {
                            available = host.getParent2().getInnerHeight();
                        } else {
                            if (nodeType != 1024 && nodeType != 2048) {
                                throw new UnsupportedOperationException("Cannot compute width of " + host.toString());
                            }
                            available = host.getInnerHeight() + grid.computeOffset();
                        }
                    } else {
                        Node4 section = (Node4) host;
                        LayoutParams sectionStyle = (LayoutParams) ((PageGridRow) section.parent).style;
                        int sectionWidth = section.width;
                        // With more than one tab kind and uneven columns, the narrowest of them
                        // limits the section width.
                        if (1 < sectionStyle.tabKinds.length && !sectionStyle.evenColumns) {
                            for (int i = 0; i < sectionStyle.tabKinds.length; i++) {
                                sectionWidth = Math.min(sectionWidth, sectionStyle.tabKinds[i]);
                            }
                        }
                        available = sectionWidth + grid.computeOffset();
                    }
                    // This is the available width less the table's indent, clamped at zero, in units
                    // of 50. For example, 5000 available with a 200 indent gives 96 units.
                    int units = Math.max(0, available - ((DocumentDefaults2) grid.container.style).size) / 50;
                    // A percentage takes that share of the units, so 50 percent of 96 units gives
                    // 48; anything else takes the units capped at maxWidth, the grid's columns
                    // value.
                    if (grid.fontSet.isPercent() && grid.fontSet.hasValue()) {
                        double unitCount = units;
                        double b = grid.fontSet.amount;
                        targetWidth = (int) (b * unitCount / 100.0);
                    } else {
                        targetWidth = Math.min(units, maxWidth);
                    }
                }
                // The target never drops below the grid's minimum. Remainder starts as the target
                // less depth, and the loop below subtracts each track's minimum from it.
                int e = Math.max(targetWidth, minWidth);
                boolean wrapped = grid.wrapped;
                int remainder = e - grid.depth;
                int percentCount = 0;
                int percentTotal = 0;
                int autoCount = 0;
                int autoMinSum = 0;
                int autoMaxSum = 0;
                int fixedCount = 0;
                int fixedMaxSum = 0;
                // Every track starts at its minimum width; the rest is handed out below.
                for (int trackIndex = 0; trackIndex < grid.tracks.length; trackIndex++) {
                    PositionState f = grid.tracks[trackIndex];
                    // A track's maximum is raised to at least its minimum. Unit types 1, 2 and 3
                    // are tallied as the auto, percent and fixed groups, and their sums are kept
                    // for the passes below.
                    int maxSize = Math.max(f.maxWidth, f.minWidth);
                    f.maxWidth = maxSize;
                    int minSize = f.minWidth;
                    f.width = minSize;
                    CssWidth cssWidth = f.spec;
                    remainder -= minSize;
                    int unit = cssWidth.unitType;
                    if (unit == 1) {
                        autoCount++;
                        autoMinSum += minSize;
                        autoMaxSum += maxSize;
                    } else if (unit == 2) {
                        percentCount++;
                        percentTotal += cssWidth.amount;
                    } else if (unit == 3) {
                        fixedCount++;
                        fixedMaxSum += maxSize;
                    }
                }
                // Growth runs in this order: percent tracks, pixel amounts, auto tracks, the
                // leftover percent share, fixed tracks by maximum, then an even split. Each pass
                // runs only while remainder is positive.
                if (remainder > 0 && percentCount > 0) {
                    int targetLessDepth = e - grid.depth;
                    for (int trackIndex = 0; trackIndex < grid.tracks.length; trackIndex++) {
                        PositionState track = grid.tracks[trackIndex];
                        // A percent track takes its percentage of the target less depth, never
                        // less than its minimum, and remainder absorbs the difference from its
                        // current width.
                        if (track.spec.isPercent()) {
                            int trackMin = track.minWidth;
                            double b = track.spec.getPercentage();
                            double base = targetLessDepth;
                            int max = Math.max(trackMin, (int) (b * base / 100.0));
                            remainder += track.width - max;
                            track.width = max;
                        }
                    }
                }
                if (remainder > 0) {
                    for (int trackIndex = 0; trackIndex < grid.tracks.length; trackIndex++) {
                        PositionState track = grid.tracks[trackIndex];
                        // A pixel track grows only up to its stated amount; a track already wider
                        // keeps its width.
                        if (track.spec.isPixels()) {
                            int amount = track.spec.amount;
                            int width = track.width;
                            if (amount > width) {
                                remainder += width - amount;
                                track.width = amount;
                            }
                        }
                    }
                }
                if (remainder > 0 && autoCount > 0) {
                    // The auto minimums are added back to remainder, so each auto track is resized
                    // from scratch. It takes its maximum's share of what is left, or keeps its
                    // current width if larger. With 100 to share and maximums of 30 and 70, the
                    // first takes 30*100/100 = 30, leaving 70 against a sum of 70, so the second
                    // takes 70.
                    remainder += autoMinSum;
                    for (int trackIndex = 0; trackIndex < grid.tracks.length; trackIndex++) {
                        PositionState track = grid.tracks[trackIndex];
                        if (track.spec.isAuto() && autoMaxSum != 0) {
                            int size = Math.max(track.width, track.maxWidth * remainder / autoMaxSum);
                            remainder -= size;
                            autoMaxSum -= track.maxWidth;
                            track.width = size;
                        }
                    }
                }
                // Leftover width goes to percent tracks in proportion to their amounts, only for a
                // wrapped grid whose percentages total below 5000; the loop stops once either the
                // remainder or the total reaches zero.
                if (remainder > 0 && wrapped && 5000 > percentTotal) {
                    for (int trackIndex = 0; trackIndex < grid.tracks.length; trackIndex++) {
                        PositionState track = grid.tracks[trackIndex];
                        if (track.spec.isPercent()) {
                            int amount = track.spec.amount;
                            int share = remainder * amount / percentTotal;
                            remainder -= share;
                            percentTotal -= amount;
                            track.width += share;
                            if (remainder == 0 || percentTotal == 0) {
                                break;
                            }
                        }
                    }
                }
                if (remainder > 0 && fixedCount > 0) {
                    for (int trackIndex = 0; trackIndex < grid.tracks.length; trackIndex++) {
                        PositionState track = grid.tracks[trackIndex];
                        // Fixed tracks share what is left in proportion to their maximum widths.
                        // Each division uses the running sums, so rounding leftovers fall to later
                        // tracks.
                        if (track.spec.isPixels() && fixedMaxSum != 0) {
                            int trackMax = track.maxWidth;
                            int share = remainder * trackMax / fixedMaxSum;
                            remainder -= share;
                            fixedMaxSum -= trackMax;
                            track.width += share;
                        }
                    }
                }
                // Anything still left is split over all tracks from the last back: 10 over three
                // tracks gives 3, then 7/2 = 3, and the first takes 4.
                if (remainder > 0) {
                    int count = grid.tracks.length;
                    int unserved = count;
                    while (true) {
                        int index = count - 1;
                        if (count <= 0) {
                            break;
                        }
                        int share = remainder / unserved;
                        remainder -= share;
                        unserved--;
                        grid.tracks[index].width += share;
                        count = index;
                    }
                }
                // Overflow is taken back from auto tracks first, then pixel tracks, then percent
                // tracks. Each pass walks from the last track and cuts each track in proportion to
                // its width above its minimum.
                if (remainder < 0) {
                    int slack = 0;
                    for (int trackIndex = grid.tracks.length - 1; trackIndex >= 0; trackIndex--) {
                        PositionState track = grid.tracks[trackIndex];
                        if (track.spec.isAuto()) {
                            slack += track.width - track.minWidth;
                        }
                    }
                    for (int trackIndex = grid.tracks.length - 1; trackIndex >= 0 && slack > 0; trackIndex--) {
                        PositionState track = grid.tracks[trackIndex];
                        if (track.spec.isAuto()) {
                            int width = track.width;
                            int extra = width - track.minWidth;
                            // The change is negative here. With remainder -30 and slacks of 40 on
                            // the last track and 20 before it, the last loses 20 and the next
                            // loses 10, reaching zero.
                            int change = remainder * extra / slack;
                            track.width = width + change;
                            remainder -= change;
                            slack -= extra;
                            if (remainder >= 0) {
                                break;
                            }
                        }
                    }
                }
                // Pixel tracks give back width the same way when the auto tracks were not enough.
                if (remainder < 0) {
                    int slack = 0;
                    for (int trackIndex = grid.tracks.length - 1; trackIndex >= 0; trackIndex--) {
                        PositionState track = grid.tracks[trackIndex];
                        if (track.spec.isPixels()) {
                            slack += track.width - track.minWidth;
                        }
                    }
                    for (int trackIndex = grid.tracks.length - 1; trackIndex >= 0 && slack > 0; trackIndex--) {
                        PositionState track = grid.tracks[trackIndex];
                        if (track.spec.isPixels()) {
                            int width = track.width;
                            int extra = width - track.minWidth;
                            int change = remainder * extra / slack;
                            track.width = width + change;
                            remainder -= change;
                            slack -= extra;
                            if (remainder >= 0) {
                                break;
                            }
                        }
                    }
                }
                // Percent tracks are the last to shrink.
                if (remainder < 0) {
                    int slack = 0;
                    for (int trackIndex = grid.tracks.length - 1; trackIndex >= 0; trackIndex--) {
                        PositionState track = grid.tracks[trackIndex];
                        if (track.spec.isPercent()) {
                            slack += track.width - track.minWidth;
                        }
                    }
                    for (int trackIndex = grid.tracks.length - 1; trackIndex >= 0 && slack > 0; trackIndex--) {
                        PositionState track = grid.tracks[trackIndex];
                        if (track.spec.isPercent()) {
                            int width = track.width;
                            int extra = width - track.minWidth;
                            int change = remainder * extra / slack;
                            track.width = width + change;
                            remainder -= change;
                            slack -= extra;
                            if (remainder >= 0) {
                                break;
                            }
                        }
                    }
                }
                for (int k = 0; k < grid.gridItems.size(); k++) {
                    for (int l = 0; l < grid.tracks.length; l++) {
                        LayoutOrderKey g = grid.getCell(k, -l);
                        if (g != null) {
                            int spanWidth;
                            if (1 >= g.sortKey) {
                                spanWidth = grid.tracks[g.index].width;
                            } else {
                                spanWidth = 0;
                                for (int offset = 0; offset < g.sortKey; offset++) {
                                    int column = g.index + offset;
                                    spanWidth += grid.tracks[column].width;
                                }
                            }
                            Math.min(spanWidth, 31680);
                        }
                    }
                }
                int length = getLayoutSolver().grid.tracks.length;
                resolved = new int[length];
                for (int updatePosition = 0; updatePosition < length; updatePosition++) {
                    // Grid widths are scaled by 50 into the returned units, with negative values
                    // clamped to 0.
                    int position = getLayoutSolver().grid.tracks[updatePosition].width * 50;
                    new StringBuilder("Negative width ").append(position).append(" for ").append(updatePosition).append(".");
                    resolved[updatePosition] = Math.max(0, position);
                }
                // The solver is dropped so the next computation builds a fresh grid.
                this.layoutSolver = null;
            }
            // The result, from either phase, is cached until invalidateLayout clears it.
            this.columnWidths = resolved;
        }
        return this.columnWidths;
    }

    /**
     * This clears the column widths and every per-cell cache. Nested boxes of layout type 4 get a
     * type 1 notice through the owner. Spans in type 32 children are marked dirty from the start
     * marker onward, along the paragraph's own lines (nextSibling toward the last).
     */
    public final void invalidateLayout() {
        this.columnWidths = null;
        // The parent link of the first block, if any, is asked to relayout before the cell caches
        // are cleared.
        LayoutNode7 target = ((BlockLayoutNode) ((FlowBoxNode) this.firstChild).firstChild3)
                .getParentLink();
        if (target != null) {
            target.relayout();
        }
        FlowBoxNode baseRow = (FlowBoxNode) this.firstChild;
        while (baseRow != null) {
            for (RowLayoutBox box = (RowLayoutBox) baseRow.firstChild;
                    box != null; box = (RowLayoutBox) box.leftChild) {
                // Clearing each cell's column start forces it to be measured again.
                box.cachedColumnStart = Integer.MIN_VALUE;
                for (LayoutNode5 nextChild = box.firstChild; nextChild != null; nextChild = nextChild.leftChild) {
                    if (4 == nextChild.getLayoutType()) {
                        // The notice is forwarded by this table, with the nested box as its
                        // subject.
                        ErrorInfo errorInfo = new ErrorInfo(nextChild, 1, lastLayoutState);
                        if (getParent() != null) {
                            getParent().forward(this, errorInfo);
                        }
                    } else if (32 == nextChild.getLayoutType()) {
                        for (LayoutBox2 span = ((FloaterTextNode) nextChild).startMarker;
                                span != null; span = (LayoutBox2) span.nextSibling) {
                            span.markDirty(3);
                        }
                    }
                }
                for (BlockLayoutBox block = (BlockLayoutBox) box.firstItem; block != null;
                        block = (BlockLayoutBox) block.nextSibling) {
                    // Every block item in the cell has its vertical offset reset to 0.
                    block.verticalOffset = 0;
                }
            }
            baseRow = (FlowBoxNode) baseRow.leftChild;
        }
    }

    public final void cacheWidths() {
        // getLayoutSolver reuses an existing solver; handleAsync drops it first so that this reads
        // a fresh grid.
        LayoutSolver sv = getLayoutSolver();
        LayoutSolver.initSizes(sv.grid);
        LayoutSolver.initBorders(sv.grid);
        LayoutSolver.initSpans(sv.grid);
        cachedMinWidth = getLayoutSolver().grid.rows;
        cachedMaxWidth = getLayoutSolver().grid.columns;
    }

    @Override
    public final void onFirstNodeChanged(LayoutNode layoutPart) {
    }

    @Override
    public final void onLastNodeChanged(LayoutNode layoutPart) {
    }

    @Override
    public final void onChildAttached(LayoutNode5 child) {
        // Each attached child or insertion reports a change before the base class acts.
        notifyChange(this);
        super.onChildAttached(child);
    }

    @Override
    public final void insertBetween(LayoutNode5 right, LayoutNode5 left, LayoutNode5 layoutNode5) {
        notifyChange(this);
        super.insertBetween(right, left, layoutNode5);
    }

    @Override
    public final LayoutNode getFirstChild() {
        // These accessors report no first or last child; rows are reached through the firstChild
        // field instead.
        return null;
    }

    @Override
    public final int getLayoutType() {
        // Type 4 is what invalidateLayout looks for to find nested tables inside a cell.
        return 4;
    }

    @Override
    public final LayoutNode getLastChild() {
        return null;
    }

    public final LayoutSolver getLayoutSolver() {
        // Built on first use and kept until a caller sets the field back to null.
        if (layoutSolver == null) {
            layoutSolver = new LayoutSolver(this);
        }
        return layoutSolver;
    }
}
