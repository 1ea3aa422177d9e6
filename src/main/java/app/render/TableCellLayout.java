/*
 * Layout node for a table cell box. On its first call, computeBounds builds and caches borderMask,
 * from the shape layout transform or from the box's content size, and for heavy borders it also
 * builds a polygon mask. Later calls only translate and clip the cached mask. toLocal reads those
 * cached masks, so it relies on computeBounds having run. Placement is worked out by
 * computeFallbackPosition and getDefaultVerticalPosition: they choose between inline and
 * non-inline paths, use the owner row's rowCount 1, 3 or 5, and take account of floaters
 * overlapping the parent. invalidate and relayout do nothing, so the cache is kept for the life of
 * the node.
 */
package app.render;

import doc.util.Strings;
import app.core.Bounds;
import app.core.DateParseHelper;
import app.core.MessageFormatter;
import app.core.Rect2;

public final class TableCellLayout extends LayoutNode7
{
    /**
     * The polygon outline used for a heavy border. It is the borderMask object itself when the
     * transform has no metrics, and null when there is no heavy border.
     */
    public app.render.Rect2 mask;
    /**
     * The untranslated bounds, set once by computeBounds and reused on every later call.
     */
    public app.render.Rect2 borderMask;

//--------------------------------------------------------------------------------------------------

    public TableCellLayout(LayoutBox4 box)
    {
        // The cell style from the box's format is passed as the style, and the box fills the other
        // three arguments.
        super(box, box.getFormat().getCellStyle(), box, box);
    }

//--------------------------------------------------------------------------------------------------

    @Override
    public final boolean isInlineLayout()
    {
        // Both this and requiresShift reduce to isLayoutNeeded.
        return this.isLayoutNeeded();
    }

//--------------------------------------------------------------------------------------------------

    @Override
    public final boolean isVisibleIn()
    {
        return true;
    }

//--------------------------------------------------------------------------------------------------

    @Override
    public final boolean requiresShift()
    {
        return this.isLayoutNeeded();
    }

//--------------------------------------------------------------------------------------------------

    @Override
    public final void invalidate()
    { 
    }

//--------------------------------------------------------------------------------------------------

    @Override
    public final void relayout()
    {
        
    }

//--------------------------------------------------------------------------------------------------

    @Override
    public final app.render.Rect2 getDisplayBounds()
    {
        return this.ensureBounds();
    }

//--------------------------------------------------------------------------------------------------

    @Override
    public final app.render.Rect2 computeBounds()
    {
        // Only the first call builds the masks. Later calls skip straight to the translation and
        // clipping below.
        if (this.borderMask == null)
        {
            ShapeTransform2 transform = ShapeLayoutHandler.layoutNode((LayoutBox4)this.element);
            Bounds rawBounds = null;

            if (transform != null)
            {
                Rect2 origin = transform.origin;
                // Each float component of the transform origin is turned into an int with
                // DateParseHelper.toMilliseconds.
                int x = DateParseHelper.toMilliseconds(origin.x);
                int y = DateParseHelper.toMilliseconds(origin.y);
                int width = DateParseHelper.toMilliseconds(origin.width);
                int height = DateParseHelper.toMilliseconds(origin.height);
                rawBounds = new Bounds(x, y, width, height);
            }
            else
                rawBounds = new Bounds(0, 0, ((LayoutBox4)this.element).getContentWidth(), ((LayoutBox4)this.element).getContentHeight());

            this.borderMask = new app.render.Rect2(rawBounds);

            // mask is set only for heavy borders. toLocal reads it only in that case as well.
            if (this.style.isHeavyBorder())
            {
                if (transform != null && transform.metrics != null)
                {
                    PointList metrics = transform.metrics;
                    // This is called on the transform's own metrics before copying, so the mask
                    // takes the points in whatever order this call leaves them.
                    metrics.reverseIfClockwise();
                    long[] points = new long[metrics.points.size()];
                    for (int idx = 0; idx < metrics.points.size(); ++idx)
                    {
                        // Each point's long holds two float bit patterns. The low 32 bits are read
                        // as the x float and highFloat gives y. Both are converted and packed back
                        // into one long.
                        long point = ((TimedKey)metrics.points.get(idx)).millis;
                        int x = DateParseHelper.toMilliseconds(Float.intBitsToFloat((int)point));
                        int y = DateParseHelper.toMilliseconds(DateParseHelper.highFloat(point));
                        points[idx] = Strings.pack(x, y);
                    }
                    this.mask = new app.render.Rect2(points);
                }
                else
                {
                    // This shares the borderMask object rather than copying it.
                    this.mask = this.borderMask;
                }
            }
        }

        // The cached bounds are moved to the left from computeTarget and the top from computeEdge,
        // each given the size and the current coordinate on its axis.
        // ChartWriter.computeClippedBounds then clips the result.
        int totalXSize = this.borderMask.bounds.width;
        int newLeft = this.computeTarget(totalXSize, this.borderMask.bounds.x);
        int totalYSize = this.borderMask.bounds.height;
        int newTop = this.computeEdge(totalYSize, this.borderMask.bounds.y);
        return ChartWriter.computeClippedBounds(this, this.borderMask.translate(newLeft, newTop));
    }

//--------------------------------------------------------------------------------------------------

    public final boolean isLayoutNeeded()
    {
        // True only for deferred nodes that are placed inline or have outlineLevel or
        // pageBreakBefore equal to 2. clampStart, isInlineLayout and requiresShift all follow this
        // test.
        return (this.isInlinePlacement() || this.style.outlineLevel == 2 || this.style.pageBreakBefore == 2) && this.isDeferred();
    }

//--------------------------------------------------------------------------------------------------

    @Override
    public final int getPreferredWidth()
    {
        int typeFlags = ((LayoutBox4)this.element).getFormat().getCellStyle().borderType;
        // Border types 4 and 5 give 9.0. Other types give 19.2 in compact mode and 18.3 otherwise,
        // before the conversion with toMilliseconds.
        double width = (typeFlags == 4 || typeFlags == 5) ? 9.0 : (((LayoutBox4)this.element).getOptions().isCompact() ? 19.2 : 18.3);

        return DateParseHelper.toMilliseconds(width);
    }

//--------------------------------------------------------------------------------------------------

    @Override
    public final int getDefaultVerticalPosition()
    {
        // A node that is not inline is marked dirty with 16 before the offset is worked out.
        if (!this.isInlinePlacement())
            this.node.markDirty(16);

        // Walk forward over following boxes that share the same parent.
        LayoutBox2 ancestor = (LayoutBox2)((LayoutBox4)this.element).getParent2();
        // The walk stops at the last consecutive sibling under the same parent. With A, B and C
        // sharing a parent and D after them under another, a walk from A ends at C.
        while (ancestor.nextSibling != null && ancestor.nextSibling.getParent2() == ancestor.getParent2())
            ancestor = (LayoutBox2)ancestor.nextSibling;
        boolean isVertical = this.isVertical();
        int offset;
        // When not vertical, the offset comes from ChartWriter.computeOffset of that last sibling.
        if (!isVertical)
            offset = ChartWriter.computeOffset(ancestor);
        else
        {
            BlockLayoutBox owner = (BlockLayoutBox)this.getFloatingOwner();
            // When vertical, rowCount 1 and 5 take the owner's top inset and 3 takes
            // getVerticalOffset. Any other value gives 0.
            switch (((PositionInfo)((RowLayoutBox)owner.getOwner()).style).rowCount)
            {
                case 1 :
                    offset = owner.getTopInset();
                    break;

                case 3 :
                    offset = this.getVerticalOffset();
                    break;

                case 5 :
                    offset = owner.getTopInset();
                    break;

                default:
                    this.describeOrientation();
                    offset = 0;
                    break;
            }
        }

        // A flagged ancestor adds its indent. Otherwise the high 32 bits of the grandparent's
        // offset to root are added, but only for placement that is not inline.
        if (ChartWriter.hasFlag(ancestor))
            offset += ancestor.getIndent();
        else
            offset += (this.isInlinePlacement()) ? 0 : (int)(ancestor.getParent2().getOffsetToRoot() >> 32);
        return offset;
    }

//--------------------------------------------------------------------------------------------------

    /**
     * Gets the height of any overlapping floaters.
     */
    public final int getOverlapHeight(int maxHeight)
    {
        int height = 0;

        LayoutBox2 parent = (LayoutBox2)((LayoutBox4)this.element).getParent2();

        // Returns 0 for a collapsed parent region or an unflagged node, and also further down when
        // no floater manager is found.
        if (parent.getRegion().isCollapsed() || !this.isFlagged())
            return 0;

        FloatLayoutManager lines;
        long origin;

        // For inline placement, floaters come from the owning block's line layout and the origin
        // is the parent's packed left and top. Otherwise they come from the frame's left side,
        // with the origin from computeOffset in mode 1.
        if (this.isInlinePlacement())
        {
            BlockLayoutBox owner = (BlockLayoutBox)parent.getParent2();
            lines = owner.getLineLayout(false);
            origin = Strings.pack(parent.left, parent.top);
        }
        else
        {
            lines = parent.getFrame().getLeftSide(false);
            int X = 1;
            origin = LayoutNode.computeOffset(parent, X, false, false);
        }

        if (lines == null)
            return 0;

        // left takes the high 32 bits of origin, while isSiblingRight below compares against the
        // low 32 bits.
        int left = (int)(origin >> 32);
        int top = parent.height;
        int marginTop = parent.getSpacing().totalPadding();
        int marginBottom = parent.getSpacing().totalGap();
        // _top is the height less both spacing totals and never drops below 0. Height 100, padding
        // 10 and gap 5 give 85, and left 40 gives _right 50.
        int _right = left + marginTop;
        int _top = Math.max(0, top - marginTop - marginBottom);

        // The scan starts at findFirstCandidate and covers every floater after it. Floaters
        // without bounds are skipped.
        for (int i = lines.findFirstCandidate(); i < lines.getFloaters().getCount(); ++i)
        {
            LayoutNode7 sibling = lines.getFloaters().get(i);
            if (!sibling.hasBounds())
                continue;

            FloaterTextNode parentFloater = (FloaterTextNode)parent.parent;
            Object _parent;
            int m = sibling.getTypeCode();
            if (m == 25604) // TableCell
                _parent = ((LayoutBox4)sibling.element).getBox();
            else
                _parent = null;

            // Only table-cell floaters have a box to compare, so for any other floater this
            // matches only when parent.parent is null.
            boolean isParentFloater = parentFloater == _parent;
            boolean satisfiesFontSize = false;
            if (isParentFloater)
            {
                int fontSize = ((LayoutBox4)this.element).getFormat().getCellStyle().borderType;
                satisfiesFontSize = (fontSize == 1 || fontSize == 2 || fontSize == 4 || fontSize == 5);
            }
            // A cell that shares this cell's floater is ignored when this cell's border type is 1,
            // 2, 4 or 5.
            if (isParentFloater && satisfiesFontSize)
                continue;

            app.render.Rect2 siblingBounds = sibling.getAdjustedBounds();

            // A sibling counts only if its x is at or before origin's low half and its right edge
            // is beyond maxHeight.
            boolean isSiblingRight = siblingBounds.bounds.x <= (int)origin;
            boolean isSiblingFurtherUp = siblingBounds.getRight() > maxHeight;

            boolean overlapsHorizontally = false;

            // Heavy-bordered siblings are tested against the spacing-adjusted span (_right, _top),
            // and others against (left, top).
            if (sibling.style.isHeavyBorder())
                overlapsHorizontally = overlaps(siblingBounds.bounds.y, siblingBounds.bounds.height, _right, _top);
            else
                overlapsHorizontally = overlaps(siblingBounds.bounds.y, siblingBounds.bounds.height, left, top);

            // The result is the largest right edge among qualifying siblings, or 0 when none
            // qualify.
            if (overlapsHorizontally && isSiblingRight && isSiblingFurtherUp)
            {
                int w = siblingBounds.getRight();
                if (w > height)
                    height = w;
            }
        }
        return height;
    }

//--------------------------------------------------------------------------------------------------

    public static boolean overlaps(int top1, int height1, int top2, int height2)
    {
        // An inclusive span test in which both lengths must be positive. A span at 10 with height
        // 5 covers 10 to 14, so it overlaps a span starting at 14 but not one starting at 15.
        return height1 > 0 && height2 > 0 && (top1 + height1 - 1 >= top2 && top2 + height2 - 1 >= top1);
    }

//--------------------------------------------------------------------------------------------------

    public final int getRowOffset()
    {
        LayoutBox2 parent = (LayoutBox2)((LayoutBox4)this.element).getParent2();
        
        // The parent's computed offset plus its indent.
        int offset = ChartWriter.computeOffset(parent);
                offset += parent.getIndent();
        return offset;
    }

//--------------------------------------------------------------------------------------------------

         public final boolean isVertical()
         {
             // True only for inline placement whose owner row uses relative width. Because
             // isInlinePlacement is checked first, the owner casts run only in that case.
             boolean inHorizontalLine = this.isInlinePlacement() && ((RowLayoutBox)((BlockLayoutBox)this.getFloatingOwner()).getOwner()).usesRelativeWidth();
             return inHorizontalLine;
         }

//--------------------------------------------------------------------------------------------------

    public final int getColumnOffset()
    {
        this.isInlinePlacement();
        int X = 1;
        // The difference between the low 32 bits of the mode-1 offsets of this element and of its
        // floating owner.
        int reference = (int)LayoutNode.computeOffset((LayoutBox4)this.element, X, false, false);
        int diff = reference - (int)LayoutNode.computeOffset(this.getFloatingOwner(), X, false, false);
        return diff;
    }

//--------------------------------------------------------------------------------------------------

         public final String describeOrientation()
        {
            // Only builds the message from the owner row's rowCount. failUnexpectedAlignment is
            // the method that throws it.
            return MessageFormatter.format("{0} text orientation not handled", ((PositionInfo)((RowLayoutBox)((BlockLayoutBox)this.getFloatingOwner()).getOwner()).style).rowCount);
        }

         /**
          * Throws for a text orientation of the owner row that placement does not handle.
          */
         public final void failUnexpectedAlignment()
         {
             throw new IllegalStateException(this.describeOrientation());
         }

//--------------------------------------------------------------------------------------------------

         public final int getVerticalOffset()
         {
             // Returns 0 unless the floating owner's flags equal exactly 16.
             if (this.getFloatingOwner().getFlags() != 16)
                 return 0;

             BlockLayoutBox paragraph = (BlockLayoutBox)this.getFloatingOwner();
             paragraph.getHeight2();
             // The paragraph's measured span less an inset. The inset is the root block's when the
             // owner row's link state is 1, and the paragraph's parent block's otherwise.
             int verticalOffset = ChartWriter.measureSpan(paragraph, true);
             BlockLayoutNode ancestor = ChartWriter.findRootBlock(paragraph);
             verticalOffset -= ((RowLayoutBox)paragraph.getOwner()).getLinkState() == 1 ? ancestor.getInset() : ((BlockLayoutNode)paragraph.getParent2()).getInset();
            return verticalOffset;
        }

//--------------------------------------------------------------------------------------------------

    @Override
    public final long computeFallbackPosition()
    {
        // The inline and non-inline paths work out the pair differently, and both pack their two
        // ints with Strings.pack.
        if (this.isInlinePlacement())
        {
            this.isInlinePlacement();

            int distance;
            int offset = 0;

            BlockLayoutBox owner = (BlockLayoutBox)((LayoutBox2)((LayoutBox4)this.element).getParent2()).getParent2();
            // Without relative width, distance starts at the bottom inset and offset at the
            // content right. A nonzero overlap moves both: inset 20, right 100 and overlap 35 give
            // offset 115 and distance 35.
            if (!((RowLayoutBox)owner.getOwner()).usesRelativeWidth())
            {
                distance = owner.getBottomInset();
                offset = owner.getContentRight();
                int h = this.getOverlapHeight(distance);
                if (h != 0)
                {
                    offset = offset - distance + h;
                    distance = h;
                }
            }
            else
            {
                LayoutBox2 marker = ((FloaterTextNode)((LayoutBox2)((LayoutBox4)this.element).getParent2()).parent).startMarker;
                ((LayoutBox2)((LayoutBox4)this.element).getParent2()).getFrame();
                marker.getFrame();

                // With relative width, the marker's offset minus the owner's top inset is added to
                // the bottom inset for rowCount 3, or subtracted from the content right for 1 and
                // 5. Other values leave offset at 0, and distance then equals offset.
                int offs = ChartWriter.computeOffset(marker);
                offs -= owner.getTopInset();
                switch (((PositionInfo)((RowLayoutBox)owner.getOwner()).style).rowCount)
                {
                    case 1: offset = owner.getContentRight() - offs; break;
                    case 3: offset = owner.getBottomInset() + offs; break;
                    case 5: offset = owner.getContentRight() - offs; break;
                    default: this.describeOrientation(); break;
                }
                distance = offset;
            }

            return Strings.pack(distance, offset);
        }
        else
        {
            // On the path that is not inline, the base position's low half is used as horizontal
            // and its high half as vertical.
            long fallbackPosition = super.computeFallbackPosition();
            int horizontalPos = (int)fallbackPosition;
            int verticalPos = (int)(fallbackPosition >> 32);

            LayoutBox2 parent = (LayoutBox2)((LayoutBox4)this.element).getParent2();
            LayoutNode parentOwner = parent.getParent2();

            BlockLayoutNode topMost = null;
            
            // Climb to the outermost enclosing block node
            while (parentOwner.getFlags() == 16)
            {
                topMost = (BlockLayoutNode)((BlockLayoutBox)parentOwner).getParent2();
                parentOwner = topMost.getParent2();
            }

            LayoutNode7 rootNode = null;
            // The link comes from the outermost block when one was found, and from the parent
            // otherwise.
            if (topMost == null)
            {
                rootNode = parent.getParentLink();
            }
            else
            {
                rootNode = topMost.getParentLink();
            }

            // With a root link, horizontal becomes the link's x, plus the first paragraph's bottom
            // inset for type 21595, and vertical moves by the same amount. Horizontal 10, vertical
            // 50 and x 30 give 30 and 70.
            if (rootNode != null)
            {
                int rootNodeX = rootNode.ensureBounds().bounds.x;
                if (rootNode.getTypeCode() == 21595)
                {
                    BlockLayoutBox rootParagraph = (BlockLayoutBox)((BlockLayoutNode)rootNode.node).firstChild;
                    rootNodeX += rootParagraph.getBottomInset();
                }
                verticalPos += rootNodeX - horizontalPos;
                horizontalPos = rootNodeX;
            }
            else if (!(parent.getParent2().getFlags() == 16))
            {
                int overlapTop = this.getOverlapHeight(horizontalPos);
                if (overlapTop != 0)
                {
                    verticalPos = verticalPos - horizontalPos + overlapTop;
                    horizontalPos = overlapTop;
                }
                switch (this.style.tabStop)
                {
                    case 1 : horizontalPos += ((FloaterTextNode)parent.parent).getPreferredWidth(); break;
                    case 3 : verticalPos -= ((FloaterTextNode)parent.parent).getHorizontalMargins(); break;
                    case 2 : default: break;
                }
            }
            else if (((LayoutBox4)this.element).isAnchored())
            {
                BlockLayoutBox owner = (BlockLayoutBox)parent.getParent2();
                horizontalPos = (int)LayoutNode.computeOffset(owner, 1, false, false);
                horizontalPos += ((PositionInfo)((RowLayoutBox)owner.getOwner()).style).cellWidth;
                verticalPos = owner.width + horizontalPos - ((PositionInfo)((RowLayoutBox)owner.getOwner()).style).cellMargin;
            }

            return Strings.pack(horizontalPos, verticalPos);
        }
    }

//--------------------------------------------------------------------------------------------------

    @Override
    public final app.render.Rect2 toLocal(app.render.Rect2 outerAbsoluteBorderBounds)
    {
        app.render.Rect2 globalBorderBounds = outerAbsoluteBorderBounds;

        // Heavy borders swap in the polygon mask, shifted by how far the given bounds lie from the
        // cached borderMask. computeBounds must have run first, or both masks are null.
        if (this.style.isHeavyBorder())
        {
            // Move the inner mask to the given position
            int offsetX = globalBorderBounds.bounds.x - this.borderMask.bounds.x;
            int offsetY = globalBorderBounds.bounds.y - this.borderMask.bounds.y;
            globalBorderBounds = this.mask.translate(offsetX, offsetY);
        }

        int combinationMode = this.style.borderType;

        // Border type 1 is combined with mode 4, and other types are passed through as they are.
        if (combinationMode == 1)
            combinationMode = 4;

        app.render.Rect2 result = globalBorderBounds.combine(combinationMode, 0, Bounds.EMPTY);

        // A heavy-bordered result with no width or no height is returned without expansion, unless
        // the owner section's region is collapsed.
        if (this.style.isHeavyBorder() && (result.bounds.height <= 0 || result.bounds.width <= 0) && !this.getFloatingOwner().getSection().getRegion().isCollapsed())
            return result;

        // Every other result is expanded by indentRight, indentFirst, keepNext and keepLines, in
        // that argument order.
        result = result
                      .expand(this.style.indentRight, this.style.indentFirst, this.style.keepNext, this.style.keepLines);

        return result;
    }

//--------------------------------------------------------------------------------------------------

    @Override
    public final int clampStart(int start, int end)
    {
        int r = start;
        // The base class clamping applies only when isLayoutNeeded is true. Otherwise start comes
        // back unchanged.
        if (this.isLayoutNeeded())
            r = super.clampStart(start, end);
        return r;
    }

//--------------------------------------------------------------------------------------------------

    @Override
    public final int getTypeCode()
    {
        // getOverlapHeight compares floaters against this same code to recognise table cells.
        return 25604;
    }

//--------------------------------------------------------------------------------------------------

    @Override
    public final int getInsetStart()
    {
        return 0;
    }

//--------------------------------------------------------------------------------------------------

    @Override
    public final int getInsetEnd()
    {
        return 0;
    }
}
