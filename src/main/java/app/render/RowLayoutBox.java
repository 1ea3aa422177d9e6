package app.render;

/**
 * Represents a group of layout parts within a row.
 */
public final class RowLayoutBox extends ContainerNode {

    /** The first layout part of the row. */
    public LayoutNode firstItem;

    /** The last layout part of the row. */
    public LayoutNode lastItem;

    /** A link to the left row. */
    public RowLayoutBox leftLink;

    /** A link to the right row. */
    public RowLayoutBox rightLink;

    /** A cached column start offset. */
    public int cachedColumnStart = Integer.MIN_VALUE;

    /** A cached left edge measurement. */
    public int cachedLeftEdge = Integer.MIN_VALUE;

    /** A cached right edge measurement. */
    public int cachedRightEdge = Integer.MIN_VALUE;


    /**
     * Returns the frame a layout part belongs to.
     *
     * @param node A layout part.
     * @return The frame for this part.
     */
    @Override
    public final ParentNode2 getAdapter(LayoutNode node) {
        // The node is prepared before its flags are read.
        node.prepare();
        int flags = node.getFlags();

        // Only a flags value of exactly 16 is delegated to the parent group; any other combination
        // is resolved in this row.
        if (16 == flags) {
            return ((FlowBoxNode) parent).getAdapter(node);
        }

        // An empty row gets a new BlockLayoutBox, and the cast below expects firstItem to hold a
        // ParentNode2 afterwards.
        if (null == firstItem) {
            // This row has no content yet.
            insertNode(null, null, new BlockLayoutBox(), true);
            return (ParentNode2) firstItem;

        } else if (firstItem == lastItem) {
            // Only one container is present.
            return (ParentNode2) firstItem;

        } else {
            // Use the frame of a previous sibling as long as it lies within this row.
            LayoutNode item = node;

            // The walk stops at the first previous sibling outside this row, so a frame from
            // another row is never returned. Siblings without a frame are passed over.
            while ((item = ((AbstractBlock) item).getPrevSibling2()) != null) {
                boolean hasParent = false;
                ChannelHandler ancestor = item.parent;

                while (ancestor != null) {
                    if (ancestor == this) {
                        hasParent = true;
                        break;
                    }
                    ancestor = ancestor.parent;
                }

                if (!hasParent) {
                    break;
                }

                if (item.getParent2() != null) {
                    return item.getParent2();
                }
            }

            // This is the fallback when no earlier sibling in this row has a frame.
            return (ParentNode2) firstItem;
        }
    }


    /**
     * Sets a style for this node.
     *
     * @param value A style to apply.
     */
    @Override
    public final void setStyle(CachedHashable value) {
        // The edge caches are invalidated even when the same style is set again. onStyleChanged
        // runs only when the reference differs.
        if ((FlowBoxNode) parent != null) {
            invalidateCache();
        }
        if (style != value) {
            style = value;
            onStyleChanged();
        }
    }


    /**
     * Creates a new row with the same style.
     *
     * @return A new row.
     */
    @Override
    public final LayoutNode5 cloneDetached() {
        // Only the style is copied; the new row has no children, links or cached values.
        RowLayoutBox row = new RowLayoutBox();
        row.setStyle(style);
        return row;
    }


    /**
     * Returns the number of columns this row starts with.
     */
    public final int getStartWidth() {
        TableLayoutBox grid = (TableLayoutBox) ((FlowBoxNode) parent).parent;

        // The sizing state of the owning table decides which style offset counts as the starting
        // column count.
        if (TableColumns.isFinalRow(grid.sizingState)) {
            return ((PositionInfo) style).leftOffset;

        } else {
            return ((PositionInfo) style).topOffset;
        }
    }


    /**
     * Returns a column offset for the row.
     */
    public final int getOffsetX() {
        // The offset starts from the group's shadowLevel and adds the start widths of every
        // preceding row. For example, shadowLevel 1 with earlier rows of 2 and 3 gives 6.
        int offset = ((RenderProperties) ((FlowBoxNode) parent).style).shadowLevel;

        if (isRightEmpty()) {
            return offset;
        }

        RowLayoutBox row = (RowLayoutBox) ((FlowBoxNode) parent).firstChild;

        while (row != null && this != row) {
            offset += row.getStartWidth();
            row = (RowLayoutBox) row.leftChild;
        }

        return offset;
    }


    /**
     * Calculates the width of the columns this row starts with.
     */
    public final int computeStartOffset() {
        // Integer.MIN_VALUE means not yet computed. The value is computed once and then returned
        // from the cache.
        if (Integer.MIN_VALUE == cachedColumnStart) {
            RowLayoutBox next = (RowLayoutBox) leftChild;
            int columnStart = 0;

            // A row with no next sibling always has a start offset of 0.
            if (next != null) {
                LayoutNode5 grid = ((FlowBoxNode) parent).parent;
                LayoutNode5 table = ((FlowBoxNode) parent).parent;
                int startColumn = this.getOffsetX();
                int[] colWidths = ((TableLayoutBox) ((FlowBoxNode) parent).parent).getColumnWidths();
                int startWidth = getStartWidth();

                // This sums startWidth column widths from startColumn, stopping at the end of the
                // array. For example, widths {100,200,300} with start 1 and width 3 give 500.
                for (int i = 0; i < startWidth; i++) {
                    if (i + startColumn >= colWidths.length) {
                        break;
                    }
                    columnStart += colWidths[i + startColumn];
                }
            }

            cachedColumnStart = columnStart;
        }

        return cachedColumnStart;
    }


    /**
     * Computes a spacing between the leftmost edge of the parent table and
     * this row.
     *
     * @return A spacing value.
     */
    public final int computeLeftSpacing() {
        // Flexible rows measure from the table edge, and other rows chain from their previous
        // sibling.
        if (isRightEmpty()) {
            FlowBoxNode group = (FlowBoxNode) parent;
            int startCol = -((RenderProperties) group.style).shadowLevel;

            if (0 == startCol) {
                return 0;
            }

            // An aligned row of a document that aligns rows one by one (alignTablesRowByRow)
            // takes its skipped columns into its alignment (ChartWriter.computeLabelPosition).
            if (0 != ((RenderProperties) group.style).widthLevel && group.getContext().getDocument().settings.compatibility.isFlag38()) {
                return 0;
            }

            // Sum the widths of the skipped columns.
            int[] columns = ((TableLayoutBox) group.parent).getColumnWidths();
            // A positive shadowLevel sums the first shadowLevel columns, and a negative one sums
            // the last columns. For example, widths {100,200,300} give 300 for level 2, and
            // columns[2] alone (300) for level -1.
            int first = (startCol < 0) ? 0 : (columns.length - startCol);
            int count = (startCol < 0) ? (-startCol) : columns.length;

            int result = 0;

            for (int i = first; i < count; i++) {
                result += columns[i];
            }
            return result;

        } else {
            // Adjust to the previous row.
            RowLayoutBox prev = (RowLayoutBox) this.rightChild;
            // This requires a non-flexible row to have a previous sibling. The recursion depth
            // grows with the number of preceding rows.
            return prev.computeLeftSpacing() + prev.computeStartOffset();
        }
    }


    /**
     * Returns the aligning unit for this row's padding.
     */
    public final int computeSpacingUnits() {
        // This returns max(cellWidth + cellMargin, the average of border sides 1 and 2) divided by
        // 50, using integer division. For example, 100+50 against (40+60)/2 gives 150/50 = 3.
        int spacing = ((PositionInfo) style).cellWidth + ((PositionInfo) style).cellMargin;
        int leftBorder = ((PositionInfo) style).getBorderStyle().slots[1].measureSize();

        return Math.max(spacing, (((PositionInfo) style).getBorderStyle().slots[2].measureSize() + leftBorder) / 2) / 50;
    }


    /**
     * Updates the cached edge values.
     */
    public final void computeExtents() {
        // The right edge acts as the minimum width and the left edge as the maximum. Both start at
        // 0, and children are measured only if the table measures content or a fill is defined.
        cachedRightEdge = 0;
        cachedLeftEdge = 0;

        if (((DocumentDefaults2) ((TableLayoutBox) ((FlowBoxNode) parent).parent).style).bold
                || ((PositionInfo) style).fillStyle.hasValue()) {
            for (LayoutNode5 child = this.firstChild; child != null; child = child.leftChild) {
                switch (child.getLayoutType()) {
                    case 0x4:
                        TableLayoutBox grid = (TableLayoutBox) child;

                        if (usesRelativeWidth()) {
                            if (child == firstChild) {
                                // The first grid child sets the minimum from its first part. The
                                // maximum is the sum of all its parts only when more children
                                // follow.
                                int width = ((FlowBoxNode) grid.firstChild).firstChild3.getWidth();
                                cachedRightEdge = width;

                                if (null != child.leftChild) {
                                    width = 0;
                                    LayoutNode part = ((FlowBoxNode) grid.firstChild).firstChild3;

                                    while (part != null) {
                                        width += part.getWidth();
                                        part = part.prevSibling;
                                    }
                                }
                                cachedLeftEdge = width;

                            } else {
                                int left = cachedLeftEdge;
                                LayoutNode part = ((FlowBoxNode) grid.firstChild).firstChild3;
                                int width = 0;

                                while (part != null) {
                                    width += part.getWidth();
                                    part = part.prevSibling;
                                }
                                cachedLeftEdge = left + width;
                            }

                        } else {
                            int right = cachedRightEdge;
                            // Child extents are computed lazily when their cache holds the
                            // sentinel.
                            if (Integer.MIN_VALUE == grid.cachedMinWidth) {
                                grid.cacheWidths();
                            }
                            cachedRightEdge = Math.max(right, grid.cachedMinWidth);

                            int left = cachedLeftEdge;
                            if (Integer.MIN_VALUE == grid.cachedMaxWidth) {
                                grid.cacheWidths();
                            }
                            cachedLeftEdge = Math.max(left, grid.cachedMaxWidth);
                        }
                        break;

                    case 0x20:
                        FloaterTextNode box = (FloaterTextNode) child;

                        if (usesRelativeWidth()) {
                            if (child == firstChild) {
                                if (box.baseWidth == Integer.MIN_VALUE) {
                                    box.calcMinMaxWidths();
                                }
                                cachedRightEdge = cachedLeftEdge = box.baseWidth;

                            } else {
                                int left = cachedLeftEdge;
                                if (box.baseWidth == Integer.MIN_VALUE) {
                                    box.calcMinMaxWidths();
                                }
                                cachedLeftEdge = left + box.baseWidth;
                            }

                        } else {
                            int right = cachedRightEdge;
                            if (Integer.MIN_VALUE == box.minWidth) {
                                box.calcMinMaxWidths();
                            }
                            cachedRightEdge = Math.max(right, box.minWidth);

                            int left = cachedLeftEdge;
                            if (Integer.MIN_VALUE == box.maxWidth) {
                                box.calcMinMaxWidths();
                            }
                            cachedLeftEdge = Math.max(left, box.maxWidth);
                        }
                        break;
                }
            }
        }

        // The minimum edge is never below 6, and the maximum is never below the minimum.
        cachedRightEdge = Math.max(6, cachedRightEdge); // Minimum width of 6.
        cachedLeftEdge = Math.max(cachedLeftEdge, cachedRightEdge);

        // Add the row's padding unit.
        int unit = computeSpacingUnits();
        // The padding unit is added after the clamps, so both edges grow by the same amount.
        cachedLeftEdge += unit;
        cachedRightEdge += unit;
    }


    /**
     * Checks the last item of the first block of this row.
     */
    public final boolean isWrappedContent() {
        // This assumes firstItem is a BlockLayoutBox whose lastItem is not null.
        BlockLayoutBox cell = (BlockLayoutBox) firstItem;
        return ((AbstractBlock) cell.lastItem).isEnabled2();
    }


    /**
     * Marks the cached edges as invalid and notifies the table.
     */
    public final void invalidateCache() {
        ChannelHandler owner = parent;

        // A row not attached to a group inside a table keeps its caches and notifies nobody.
        if (null != owner && null != owner.parent) {
            cachedRightEdge = Integer.MIN_VALUE;
            cachedLeftEdge = Integer.MIN_VALUE;

            TableLayoutBox grid = (TableLayoutBox) ((FlowBoxNode) owner).parent;
            grid.notifyChange(this);
        }
    }


    /**
     * Checks if this row uses a relative width.
     *
     * @return A true value if the width is relative; otherwise false.
     */
    public final boolean usesRelativeWidth() {
        // Flex items are never relative. Text flows 0 and 4 (\cltxlrtb, \cltxlrtbv) run across
        // and also count as not relative.
        if (isFlexItem()) {
            return false;
        }

        int units = ((PositionInfo) this.style).rowCount;

        if (0 == units || 0x4 == units) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Returns the row at this row's column offset in the previous group.
     */
    public final RowLayoutBox findSiblingAt() {
        // This returns null for a row in the first group.
        if (null == (FlowBoxNode) ((FlowBoxNode) parent).rightChild) {
            return null;
        } else {
            return ((FlowBoxNode) ((FlowBoxNode) parent).rightChild)
                    .getChildAt(this.getOffsetX());
        }
    }


    /**
     * Stores the first layout part.
     *
     * @param node The first layout part.
     */
    @Override
    public final void onFirstNodeChanged(LayoutNode node) {
        firstItem = node;
    }


    /**
     * Stores the last layout part.
     *
     * @param node The last layout part.
     */
    @Override
    public final void onLastNodeChanged(LayoutNode node) {
        lastItem = node;
    }


    /**
     * A notification handler called when a child node is attached to this node.
     *
     * @param node A child node attached to this node.
     */
    @Override
    public final void onChildAttached(LayoutNode5 node) {
        // The caches are invalidated before the base class handles the change.
        invalidateCache();
        super.onChildAttached(node);
    }


    /**
     * A notification handler called when a child node is replaced.
     *
     * @param oldNode  A child node to be removed.
     * @param newNode1 A new replacement node.
     * @param newNode2 A second replacement node.
     */
    @Override
    public final void insertBetween(LayoutNode5 oldNode, LayoutNode5 newNode1, LayoutNode5 newNode2) {
        invalidateCache();
        super.insertBetween(oldNode, newNode1, newNode2);
    }


    /**
     * Returns the type of this node.
     */
    @Override
    public final int getLayoutType() {
        return 0x10;
    }


    /**
     * A cell starts with the default cell values; a cell mark gives it its own (the row's end,
     * which ends in a cell of its own, keeps the defaults).
     */
    public RowLayoutBox() {
        style = PositionInfo.intern(null);
    }


    /**
     * A new cell with the same style, which takes the boxes after a split (see setChild).
     */
    @Override
    public final LayoutNode5 getPrimaryChild() {
        RowLayoutBox copy = new RowLayoutBox();
        copy.setStyle(style);
        return copy;
    }


    /**
     * Returns the first layout part or null.
     */
    @Override
    public final LayoutNode getFirstChild() {
        return firstItem;
    }


    /**
     * Returns the last layout part or null.
     */
    @Override
    public final LayoutNode getLastChild() {
        return lastItem;
    }


    /**
     * Returns the left edge measurement.
     */
    public final int getLeftEdge() {
        // Both edges are computed together, so reading either edge fills both caches.
        if (Integer.MIN_VALUE == cachedLeftEdge) {
            computeExtents();
        }
        return cachedLeftEdge;
    }


    /**
     * Returns the right edge measurement.
     */
    public final int getRightEdge() {
        if (Integer.MIN_VALUE == cachedRightEdge) {
            computeExtents();
        }
        return cachedRightEdge;
    }


    /**
     * Sets the link to the row on the right side.
     */
    public final void setRightLink(RowLayoutBox value) {
        if (null != value && value.getStartWidth() == this.getStartWidth()) {
            value.getOffsetX();
            this.getOffsetX();
        }
        rightLink = value;
    }


    /**
     * Sets the link to the row on the left side.
     */
    public final void setLeftLink(RowLayoutBox value) {
        if (null != value && value.getStartWidth() == this.getStartWidth()) {
            value.getOffsetX();
            this.getOffsetX();
        }
        leftLink = value;
    }


    /**
     * Removes all children from this container node.
     */
    @Override
    public final void detachChildren() {
        // Each part is unlinked from its frame before it is removed. The loop ends only once
        // firstItem becomes null.
        while (firstItem != null) {
            firstItem.getParent2().removeChild(firstItem, true);
            unlink(firstItem);
        }
        // The boxes in the cell take their lines out of the dropped parts.
        for (LayoutNode5 node = lastChild; node != null; node = node.rightChild) {
            node.detachChildren();
        }
    }


    /**
     * The boxes in the cell put their lines back, and the first line of the cell makes its new
     * part (getAdapter).
     */
    @Override
    public final void attachChildren() {
        for (LayoutNode5 node = lastChild; node != null; node = node.rightChild) {
            node.attachChildren();
        }
    }


    /**
     * Returns the leftmost row in the link chain.
     */
    public final RowLayoutBox getLeftmostNode() {
        RowLayoutBox box = this;

        // This follows leftLink until it is null, so a circular chain would never end.
        while (box.leftLink != null) {
            box = box.leftLink;
        }

        return box;
    }

    /**
     * Returns the rightmost row in the link chain, the last of a vertically merged run.
     */
    public final RowLayoutBox getLast() {
        RowLayoutBox box = this;

        while (box.rightLink != null) {
            box = box.rightLink;
        }

        return box;
    }


    /**
     * A cell whose text runs up or down (usesRelativeWidth): its content is aligned across the
     * cell's width, between its side insets, rather than down its height.
     */
    public final boolean isFixedHeight() {
        return usesRelativeWidth();
    }

    /**
     * A cell of a right-to-left table (see BlockLayoutNode.isRightToLeft): its start side, the one
     * the intrinsic size is measured on, is the right one.
     */
    public final boolean isVertical() {
        return ((TableLayoutBox) ((FlowBoxNode) parent).parent).isWidthAuto();
    }

    /**
     * The cell's table is a flex item (TableLayoutBox.isFlexItem).
     */
    public final boolean isFlexItem() {
        return ((TableLayoutBox) ((FlowBoxNode) parent).parent).isFlexItem();
    }

    /**
     * The cell's text flow (key 3050, kept in rowCount): 0 runs horizontally.
     */
    public final int getFlowMode() {
        return ((PositionInfo) style).rowCount;
    }

    /**
     * True once the cell has been given layout parts (firstItem).
     */
    public final boolean hasContent() {
        return firstItem != null;
    }

    /**
     * The cell's content in the document model: its first paragraph or nested table, null for a
     * cell with none.
     */
    public final LayoutNode5 getContent() {
        return firstChild;
    }

    /**
     * A cell merged into the one above it (leftLink then holds that cell).
     */
    public final boolean isMerged() {
        return ((PositionInfo) style).verticallyMerged;
    }

    /**
     * Returns the active link mode.
     */
    public final int getLinkState() {
        // The modes are 0 for no links, 1 for a right link only, 2 for both links and 3 for a left
        // link only.
        if (null == leftLink) {
            if (null == rightLink) {
                return 0;
            } else {
                return 1;
            }

        } else if (null == rightLink) {
            return 3;

        } else {
            return 2;
        }
    }


}
