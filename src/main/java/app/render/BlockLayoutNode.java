package app.render;

import app.core.AffineTransform;
import app.core.CloneableDictionary;
import app.core.CopyableOperation;

public class BlockLayoutNode extends AbstractBlock
{

	public int cachedWidth;

	public int cachedHeight;

	public int cachedTopSpace;

	public int cachedBottomSpace;

	public int cachedLeftOffset;

	public int cachedRightOffset;

	public int leftMarginSize;

	public int rightMarginSize;

	public int solitaryState;

	/**
	 * Set once ChartWriter.layoutChildren(node) has laid the parts out; the next pass compares with
	 * that layout.
	 */
	public boolean isLaidOut;

	/**
	 * Set the first time the parts finish without the node being moved, so that the initial size
	 * is propagated once.
	 */
	public boolean laidOut;

	/**
	 * Set while ChartWriter.layoutWithOffset splits the part at an offset, until its sizes are
	 * propagated again.
	 */
	public boolean measuring;

	/**
	 * The drawing built by getAps; setAps(null) drops it.
	 */
	public CopyableOperation binding;

	@Override
	public final void setAps(CopyableOperation value)
	{
		binding = value;
	}

	/**
	 * Integer.MIN_VALUE marks a cached value as not computed yet. If a computation itself yields
	 * MIN_VALUE, it is redone on every call.
	 */
	public BlockLayoutNode()
	{
		cachedWidth = Integer.MIN_VALUE;
		cachedHeight = Integer.MIN_VALUE;
		cachedTopSpace = Integer.MIN_VALUE;
		cachedBottomSpace = Integer.MIN_VALUE;
		cachedLeftOffset = Integer.MIN_VALUE;
		cachedRightOffset = Integer.MIN_VALUE;
		leftMarginSize = Integer.MIN_VALUE;
		rightMarginSize = Integer.MIN_VALUE;
	}

	@Override
	public final boolean isFlexible()
	{
		// Assumes the parent is a FlowBoxNode inside a TableLayoutBox; otherwise the casts throw.
		return ((TableLayoutBox) ((FlowBoxNode) parent).parent).isWidthAuto();
	}

	@Override
	public final boolean isInline()
	{
		// A node with a parent link is never inline.
		if (getParentLink() != null)
		{
			return false;
		}

		BlockLayoutNode first = (BlockLayoutNode) ((FlowBoxNode) parent).firstChild3;
		boolean blank = ((FlowBoxNode) parent).isLeftEmpty();
		if (!blank)
		{
			// follow the parts until the one laid out on this block's page
			PageNode box = getFrame();
			for (; first.getFrame() != box; first = (BlockLayoutNode) first.nextSibling)
			{
				LayoutNode5 partParent = ((BlockLayoutNode) first.nextSibling).parent;
			}
		}

		BlockLayoutBox part = (BlockLayoutBox) first.firstChild;
		// Empty parts are skipped. If every part is empty the block is not inline; otherwise the
		// first child of the first non-empty part decides.
		while (part != null && part.isEmpty())
		{
			part = (BlockLayoutBox) part.getNextSibling();
		}

		if (part == null)
		{
			return false;
		}
		return ((AbstractBlock) part.firstChild).isInline();
	}

	@Override
	public final boolean shouldReplaceWith(ParentNode2 candidate)
	{
		if (!super.shouldReplaceWith(candidate))
		{
			return false;
		}
		// A root with flags 16 never allows replacement.
		if (getRoot().getFlags() == 16)
		{
			return false;
		}
		LayoutNode5 node = parent;
		// Descends through firstChild until it reaches layout type 32, which is then read as a
		// FloaterTextNode.
		while (node != null && 32 != node.getLayoutType())
		{
			node = ((ContainerNode) node).firstChild;
		}
		return ((StyleRecord) ((FloaterTextNode) node).style).isBordered();
	}

	@Override
	public final AbstractBlock getPrevSibling2()
	{
		// Search order is: own previous part, the parent's previous node, the grandparent's
		// previous node, and for breakable sections, the last node of the nearest earlier
		// non-empty container in the story. Types 32 and 8 give their last block, type 4 gives its
		// last node's last block, and any other type gives null.
		LayoutNode g = prevSibling;
		if (g != null)
		{
			return (AbstractBlock) g;
		}
		LayoutNode5 p = parent.rightChild;
		if (p == null)
		{
			p = parent.parent.rightChild;
		}
		if (p == null && getLocalResult() instanceof BreakableNode)
		{
			LayoutNode5 section = parent.parent.parent;
			if (section instanceof StoryNavigator)
			{
				LayoutNode5 sibling = section.rightChild;
				if (sibling != null)
				{
					// skip containers without children
					ContainerNode container = (ContainerNode) sibling;
					while (container != null && container.hasNoChildren())
					{
						container = (ContainerNode) container.rightChild;
					}
					if (container != null)
					{
						p = container.lastChild;
					}
				}
			}
		}

		if (p != null)
		{
			switch (p.getLayoutType())
			{
				case 32:
				case 8:
					return (AbstractBlock) p.getLastChild();

				case 4:
					LayoutNode5 last = ((ContainerNode) p).lastChild;
					if (last == null)
					{
						return null;
					}
					return (AbstractBlock) last.getLastChild();

				default:
					break;
			}
		}
		return null;
	}

	@Override
	public final AbstractBlock getNextSibling2()
	{
		// Mirrors getPrevSibling2 going forward. Type 4 yields its first node's first block, and
		// an empty container gives null.
		LayoutNode g = nextSibling;
		if (g != null)
		{
			return (AbstractBlock) g;
		}
		LayoutNode5 p = parent.leftChild;
		if (p == null)
		{
			p = parent.parent.leftChild;
		}
		if (p == null && getLocalResult() instanceof BreakableNode)
		{
			LayoutNode5 section = parent.parent.parent;
			if (section instanceof StoryNavigator)
			{
				LayoutNode5 sibling = section.leftChild;
				if (sibling != null)
				{
					// skip containers without children
					ContainerNode container = (ContainerNode) sibling;
					while (container != null && container.hasNoChildren())
					{
						container = (ContainerNode) container.leftChild;
					}
					if (container != null)
					{
						p = container.firstChild;
					}
				}
			}
		}
		if (p != null)
		{
			switch (p.getLayoutType())
			{
				case 32:
				case 8:
					break;

				case 4:
					p = ((ContainerNode) p).firstChild;
					if (p == null)
					{
						return null;
					}
					break;

				default:
					return null;
			}
			return (AbstractBlock) p.getFirstChild();
		}
		return null;
	}

	public final void propagateSize(int newHeight)
	{
		// Resetting solitaryState makes isSimpleLayout recompute after the height change. Wrapped
		// glyphs get a measured height, not newHeight.
		solitaryState = 0;
		height = newHeight;
		BlockLayoutBox part = (BlockLayoutBox) firstChild;
		while (part != null)
		{
			part.height = newHeight;
			if (part.hasWrapping())
			{
				ParentNode2 wrapped = ChartWriter.unwrapGlyph(part, false);
				if (wrapped != null)
				{
					wrapped.height = ChartWriter.measureSpan(part, true);
				}
			}
			part = (BlockLayoutBox) part.getNextSibling();
		}
	}

	public final boolean isDirectlyAligned()
	{
		return getPrimaryChild() && !((FlowBoxNode) parent).isRightEmpty() && ((TableLayoutBox) ((FlowBoxNode) parent).parent).needsWidthCalculation()
				&& !((RenderProperties) ((FlowBoxNode) parent).style).hidden;
	}

	public final boolean isLastInRow()
	{
		return this == ((FlowBoxNode) ((TableLayoutBox) ((FlowBoxNode) parent).parent).firstChild).firstChild3;
	}

	public final boolean isBorderBox()
	{
		return isBlockFloat() || parent.isLeftEmpty();
	}

	// caches the widest border sizes (indices 0 and 4) of the cells and the spacing beyond them
	public final void computeBorderSpacing()
	{
		// Runs once, keyed on cachedRightOffset alone. Cells whose border is null or visible use
		// the row's borders 0 and 4; an invisible cell border uses the cell size for both. The
		// left values hold the spacing beyond the widest border: spacing 4 and border 2 give a
		// right size of 2 and a left size of 4.
		if (Integer.MIN_VALUE == cachedRightOffset)
		{
			cachedLeftOffset = 0;
			cachedRightOffset = 0;
			leftMarginSize = 0;
			rightMarginSize = 0;
			final BorderStyle2 outerBorderStyle = ((RenderProperties) ((FlowBoxNode) parent).style).getStyle().slots[0];
			int outerBorder = outerBorderStyle.measureSize();
			final BorderStyle2 innerBorderStyle = ((RenderProperties) ((FlowBoxNode) parent).style).getStyle().slots[4];
			int innerBorder = innerBorderStyle.measureSize();
			RowLayoutBox cell = (RowLayoutBox) ((FlowBoxNode) parent).firstChild;
			int maxOuter = 0;
			int maxInner = 0;
			while (cell != null && !cell.isLeftEmpty())
			{
				final BorderStyle2 cellBorder = ((PositionInfo) cell.style).getBorderStyle().slots[0];

				int outer;
				int inner;
				if ((cellBorder == null || cellBorder.visible) == false)
				{
					outer = ChartWriter.getCellSize(cell, 0);
					inner = outer;
				}
				else
				{
					outer = outerBorder;
					inner = innerBorder;
				}
				maxOuter = Math.max(maxOuter, ((PositionInfo) cell.style).cellSpacing + outer);
				maxInner = Math.max(maxInner, ((PositionInfo) cell.style).cellSpacing + inner);
				rightMarginSize = Math.max(rightMarginSize, outer);
				cachedRightOffset = Math.max(cachedRightOffset, inner);
				cell = (RowLayoutBox) cell.leftChild;
			}
			leftMarginSize = Math.max(0, maxOuter - rightMarginSize);
			cachedLeftOffset = Math.max(0, maxInner - cachedRightOffset);
		}
	}

	public final int computeTopSpace()
	{
		if (cachedTopSpace == Integer.MIN_VALUE)
		{
			// Top and bottom space are computed together, keyed on cachedTopSpace only.
			cachedBottomSpace = cachedTopSpace = 0;
			final BorderStyle2 outerBorderStyle = ((RenderProperties) ((FlowBoxNode) parent).style).getStyle().slots[3];
			int outerBorder = outerBorderStyle.measureSize();
			final BorderStyle2 innerBorderStyle = ((RenderProperties) ((FlowBoxNode) parent).style).getStyle().slots[4];
			int innerBorder = innerBorderStyle.measureSize();
			RowLayoutBox cell = (RowLayoutBox) ((FlowBoxNode) parent).firstChild;
			while (cell != null && !cell.isLeftEmpty())
			{
				final BorderStyle2 cellBorder = ((PositionInfo) cell.style).getBorderStyle().slots[3];
				int inner;
				int outer;
				if ((cellBorder == null || cellBorder.visible) == false)
				{
					inner = ChartWriter.getCellSize(cell, 3);
					outer = inner;
				}
				else
				{
					outer = outerBorder;
					inner = innerBorder;
				}
				int cellHeight = ((PositionInfo) cell.style).cellHeight;
				cachedTopSpace = Math.max(cachedTopSpace, inner + cellHeight);
				cachedBottomSpace = Math.max(cachedBottomSpace, cellHeight + outer);
				cell = (RowLayoutBox) cell.leftChild;
			}
		}
		// The table's first row uses the bottom space alone. A non-primary cell also honours the
		// previous sibling's right margin.
		if (((FlowBoxNode) parent).isRightEmpty())
		{
			return cachedBottomSpace;
		}
		BlockLayoutNode reference;
		if (!getPrimaryChild())
		{
			reference = (BlockLayoutNode) getPrevSibling();
			return Math.max(cachedTopSpace, reference.rightMargin());
		}
		boolean hidden = ((RenderProperties) ((FlowBoxNode) parent).style).hidden;
		if (!((TableLayoutBox) ((FlowBoxNode) parent).parent).needsWidthCalculation() || hidden)
		{
			return cachedBottomSpace;
		}
		// take the last of the leading hidden rows
		FlowBoxNode previousRow = null;
		FlowBoxNode row = (FlowBoxNode) ((TableLayoutBox) ((FlowBoxNode) parent).parent).firstChild;
		while (row != null && ((RenderProperties) row.style).hidden)
		{
			previousRow = row;
			row = (FlowBoxNode) row.leftChild;
		}
		reference = (BlockLayoutNode) previousRow.firstChild3;
		return Math.max(cachedTopSpace, reference.rightMargin());
	}

	/**
	 * True for the last part of its table in this container (the mirror of getPrimaryChild): no
	 * row part of the table follows it here, so its bottom edge takes the outer border.
	 */
	public final boolean isBlockFloat()
	{
		return nextSibling() == null;
	}

	public final BlockLayoutNode nextSibling()
	{
		LayoutNode g = this.getNextSibling();
		// Returns only a flag-8 block in the same grandparent, otherwise null.
		if (g != null && g.getFlags() == 8 && g.parent.parent == parent.parent)
		{
			return (BlockLayoutNode) g;
		}
		return null;
	}

	/**
	 * True for the first part of its table in this container: the part before it is no row part
	 * of the same table (see lastSibling), so the row has no row above it to share a border with.
	 */
	public final boolean getPrimaryChild()
	{
		return lastSibling() == this;
	}

	public final BlockLayoutNode lastSibling()
	{
		LayoutNode g = this;
		// Walks backward while the previous part is a flag-8 block under the same grandparent, and
		// returns the earliest one, possibly this node.
		do
		{
			LayoutNode previous = g.getPrevSibling();
			if (previous == null || previous.getFlags() != 8 || previous.getOwner().parent != parent.parent)
			{
				return (BlockLayoutNode) g;
			}
			g = previous;
		}
		while (true);
	}

	public final boolean isSimpleLayout()
	{
		// solitaryState is 0 when not yet computed, 1 when simple and -1 otherwise; propagateSize
		// resets it to 0.
		if (solitaryState == 0)
		{
			boolean hasSelect = ((RenderProperties) ((FlowBoxNode) parent).style).locked && ((RenderProperties) ((FlowBoxNode) parent).style).selectable;
			boolean simple;

			LayoutNode child = firstChild;
			while (true)
			{
				BlockLayoutBox part = (BlockLayoutBox) child;
				// Reaching the end or a part with its visible flag set ends the scan as simple.
				// Parts with link state 2 or 3 are examined through their unwrapped glyph.
				if (part == null || part.isVisibleFlag())
				{
					simple = true;
					break;
				}

				int linkState = ((RowLayoutBox) part.parent).getLinkState();
				ParentNode2 record;
				if (linkState != 2 && linkState != 3)
				{
					record = part;
				}
				else
				{
					record = ChartWriter.unwrapGlyph(part, false);
				}

				if (!record.isEmpty())
				{
					LayoutNode first = record.firstChild;
					// only a single child of type 32 is allowed
					if (first != record.lastChild || first.getFlags() != 32)
					{
						simple = false;
						break;
					}
					LayoutBox2 box = (LayoutBox2) record.firstChild;
					if (!box.isPseudoRoot() && !((FloaterTextNode) box.parent).canFit())
					{
						box.getRoot();
						if (box == box.getRoot().firstChild)
						{
							box.getRoot();
						}
						// the first visible span must be of kind 21577 and active
						boolean matches = false;
						// Only matches when selection is possible and the line does not continue a
						// paragraph broken from another column.
						// Hidden spans are skipped, and running out of spans also counts as a
						// match.
						if (hasSelect && !box.isBroken())
						{
							LayoutNode spanPart = box.firstChild;
							while (true)
							{
								Span3 span = (Span3) spanPart;
								if (span != null)
								{
									if (span.isHidden())
									{
										spanPart = span.getNextSibling();
										continue;
									}
									if (span.getSpanKind() != 21577 || !span.style.isVisible())
									{
										break;
									}
								}
								matches = true;
								break;
							}
						}
						if (!matches)
						{
							simple = false;
							break;
						}
					}
				}
				child = part.getNextSibling();
			}

			solitaryState = simple ? 1 : -1;
		}
		return solitaryState > 0;
	}

	@Override
	public final int computeContentSize()
	{
		// A simple layout contributes no content size or height offset.
		if (isSimpleLayout())
		{
			return 0;
		}
		int size = ChartWriter.computeFloaterHeight(this);
		size += computeTopSpace();
		size += totalMargin();
		return size;
	}

	@Override
	public final CopyableOperation getAps()
	{
		if (binding == null)
		{
			// Built once and kept in binding. The vertical shift is in thousandths: 2500 moves the
			// shape down by 2.5. A transform is created if the shape has none.
			CloneableDictionary shape = ChartWriter.createAllPaths(this, false);
			if (getVerticalOffset() != 0)
			{
				if (shape.parent == null)
				{
					shape.parent = new AffineTransform();
				}
				shape.parent.preTranslate(0.0F, getVerticalOffset() / 1000.0F, 1);
			}
			binding = shape;
		}
		return binding;
	}

	@Override
	public final int getContentHeight()
	{
		boolean floating = ((FlowBoxNode) parent).dirty2 && getRoot().isActive() && isBlockFloat();
		int result = 0;
		BlockLayoutBox part = (BlockLayoutBox) firstChild;
		// Stops at the first block-float part. Counts only parts without relative width that start
		// a new root, with link state 0, or 1 when this block floats.
		while (part != null && !part.isBlockFloat())
		{
			if (!((RowLayoutBox) part.parent).usesRelativeWidth() && (part.prevSibling == null || part.prevSibling.getRoot() != part.getRoot())
					&& (((RowLayoutBox) part.parent).getLinkState() == 0 || floating && ((RowLayoutBox) part.parent).getLinkState() == 1))
			{
				result = Math.max(result, part.getContentHeight());
			}
			part = (BlockLayoutBox) part.getNextSibling();
		}
		return result;
	}

	public final boolean isFloatingOrLast()
	{
		return getPrimaryChild() || isLastInRow();
	}

	@Override
	public final int getVerticalOffset()
	{
		if (isSimpleLayout())
		{
			return 0;
		}
		return ChartWriter.getEffectiveIndex(this);
	}

	public final int leftMargin()
	{
		computeBorderSpacing();
		// Border-box blocks (last part in its container, or last row) use the outer sizes, others the inner
		// offsets. totalMargin always sums the outer sizes.
		return isBorderBox() ? leftMarginSize : cachedLeftOffset;
	}

	public final int rightMargin()
	{
		computeBorderSpacing();
		return isBorderBox() ? rightMarginSize : cachedRightOffset;
	}

	public final int totalMargin()
	{
		computeBorderSpacing();
		return leftMarginSize + rightMarginSize;
	}

	public final void propagateInitialSize()
	{
		propagateSize(ChartWriter.getEffectiveIndex(this));
	}

	public final int cachedPrefWidth()
	{
		if (Integer.MIN_VALUE == cachedWidth)
		{
			cachedWidth = ChartWriter.computeMaxDepth(this, true);
		}
		return cachedWidth;
	}

	public final int cachedPrefHeight()
	{
		if (Integer.MIN_VALUE == cachedHeight)
		{
			cachedHeight = ChartWriter.computeMaxDepth(this, false);
		}
		return cachedHeight;
	}

	@Override
	public final int getFlags()
	{
		return 8;
	}

	/**
	 * A row has no space after it: the next part starts below its height, and the whole height
	 * must fit where it stands.
	 */
	@Override
	public final int getNextHeight()
	{
		return getHeight2();
	}

	@Override
	public final int getWrapHeight()
	{
		return getHeight2();
	}

	/**
	 * True for a node of this kind (flags 8): a container whose own children stand in the walk
	 * instead of it. Null is not block-like.
	 */
	public static boolean isBlockLike(LayoutNode node)
	{
		return node != null && node.getFlags() == 8;
	}

	/**
	 * A right-to-left table (key 4380, see TableLayoutBox.isWidthAuto) runs its cells from the
	 * right edge of the room it stands in.
	 */
	public final boolean isRightToLeft()
	{
		return ((TableLayoutBox) ((FlowBoxNode) parent).parent).isWidthAuto();
	}

	/**
	 * The box the row stands in: a page body (kind 2), a cell (16) or a frame.
	 */
	public final ParentNode2 getBox()
	{
		return getParent2();
	}

	/**
	 * The frame and float settings of the row's table (its ParagraphProps, as getFloaterWrapMode
	 * reads them).
	 */
	public final ParagraphProps getSettings()
	{
		return ((DocumentDefaults2) ((TableLayoutBox) ((FlowBoxNode) parent).parent).style).style;
	}

	/**
	 * The placement type ObjectPlacement last recorded on the block (5: it has no content and does
	 * not fit the space left).
	 */
	public int placement;

	public final void setPlacement(int placement)
	{
		this.placement = placement;
	}

	/**
	 * A row of a floating table: the table's frame settings float it.
	 */
	public final boolean isFloating()
	{
		ParagraphProps settings = getSettings();
		return settings != null && settings.isFloating();
	}

	/**
	 * The distance kept free above a floating table (key 4220, held in indentFirst); 0 for a
	 * table in the text flow.
	 */
	public final int getSpacingBefore()
	{
		ParagraphProps settings = getSettings();
		return settings != null && settings.isFloating() ? settings.indentFirst : 0;
	}

	/**
	 * The distance kept free below a floating table (key 4280, held in keepLines); 0 for a table
	 * in the text flow.
	 */
	public final int getSpacingAfter()
	{
		ParagraphProps settings = getSettings();
		return settings != null && settings.isFloating() ? settings.keepLines : 0;
	}

	/**
	 * The part that carries the same row on after this one (nextSibling links to the part after,
	 * as for lines), or null when the row ends in this part.
	 */
	public final BlockLayoutNode getContinuation()
	{
		return nextSibling instanceof BlockLayoutNode && nextSibling.getOwner() == getOwner() ? (BlockLayoutNode) nextSibling : null;
	}

	/**
	 * True when a cell part of this row part holds a line or a nested table.
	 */
	public final boolean hasContent()
	{
		for (LayoutNode part = firstChild; part != null; part = part.getNextSibling())
		{
			if (part instanceof ParentNode2 && !((ParentNode2) part).isEmpty())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Where the cells' content starts below the part's top: the top space (computeTopSpace).
	 */
	public final int getOrigin()
	{
		return computeTopSpace();
	}

	/**
	 * The room kept below the cells' content: the border at slot 0 (leftMargin).
	 */
	public final int getInset()
	{
		return leftMargin();
	}

	/**
	 * The least height the part needs to start on a page (cachedPrefWidth, measured as a block).
	 */
	public final int getLowerBound()
	{
		return cachedPrefWidth();
	}

	/**
	 * The height the part needs with its first lines in place (cachedPrefHeight).
	 */
	public final int getUpperBound()
	{
		return cachedPrefHeight();
	}

	/**
	 * The room the row's borders and cell margins take above the content (computeTopSpace, as
	 * getOrigin); the content's own height is ChartWriter.computeFloaterHeight, which
	 * getTotalLength adds to this and getBorderLength.
	 */
	public final int getContentLength()
	{
		return computeTopSpace();
	}

	/**
	 * The room kept below the content (leftMargin, as getInset): an exact row height less this is
	 * what its content gets, so a cell part's height comes out as getOrigin plus the row height,
	 * as ChartWriter.computeOffsetWidth gives it.
	 */
	public final int getBorderLength()
	{
		return leftMargin();
	}

	/**
	 * True for the part that ends its row: no later part carries the row on.
	 */
	public final boolean isFinished()
	{
		return getContinuation() == null;
	}

	/**
	 * Brings the part's height up to what its cells now need (ChartWriter.getEffectiveIndex) and
	 * hands it to the cell parts; true when the height changed.
	 */
	public final boolean updateLayout()
	{
		int newHeight = ChartWriter.getEffectiveIndex(this);
		if (newHeight == height)
		{
			return false;
		}
		propagateSize(newHeight);
		return true;
	}

	/**
	 * Puts the parts of each cell of the row back under the row parts they belong to
	 * (LayoutNode5.attachChildren for every cell, first to last through leftChild).
	 */
	public final void attachChildren()
	{
		for (LayoutNode5 cell = ((FlowBoxNode) parent).firstChild; cell != null; cell = cell.leftChild)
		{
			cell.attachChildren();
		}
	}

	/**
	 * Called once the parts are laid out: the first time, the initial size is propagated (see
	 * laidOut).
	 */
	public final void finishLayout()
	{
		if (!laidOut)
		{
			laidOut = true;
			propagateInitialSize();
		}
	}

	/**
	 * Under the older table rules (compatibility mode below 15) a row that meets a floating
	 * object moves sideways beside it within the free width.
	 */
	public final boolean isHorizontalFlow()
	{
		return getProps().isLegacyLayout();
	}

	/**
	 * Under the newer rules a row is only pushed down past floating objects, and goes back to
	 * where it stood when that pushes it past the bottom of its container.
	 */
	public final boolean isResettable()
	{
		return !getProps().isLegacyLayout();
	}

	/**
	 * The row stands whole in this part: no earlier part begins it and no later one carries it on.
	 */
	public final boolean isSingleLine()
	{
		return !isContinued() && isFinished();
	}

	/**
	 * Drops the later parts of this row once their cell parts have been pulled into this part's
	 * (see ChartWriter.normalizeTree), so the row stands in one part again.
	 */
	public final void mergeChildren()
	{
		for (BlockLayoutNode next = getContinuation(); next != null && next.isEmpty(); next = getContinuation())
		{
			next.getParent2().removeChild(next, true);
			next.getOwner().unlink(next);
		}
	}

	/**
	 * True when a cell part of this row part holds floats placed inline (BlockLayoutBox
	 * inlineImpacts), which may reach below the cells' content.
	 */
	public final boolean hasTrailing()
	{
		for (LayoutNode part = firstChild; part != null; part = part.getNextSibling())
		{
			if (part instanceof BlockLayoutBox && ((BlockLayoutBox) part).inlineImpacts != null)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * How far the inline floats of the cell parts reach below the row part's content height: the
	 * largest BlockLayoutBox.getMinHeight less getContentHeight, at least 0.
	 */
	public final int getTrailingCount()
	{
		int content = getContentHeight();
		int result = 0;
		for (LayoutNode part = firstChild; part != null; part = part.getNextSibling())
		{
			if (part instanceof BlockLayoutBox && ((BlockLayoutBox) part).inlineImpacts != null)
			{
				result = Math.max(result, ((BlockLayoutBox) part).getMinHeight() - content);
			}
		}
		return result;
	}

	/**
	 * True when this part carries on a row begun in an earlier part.
	 */
	public final boolean isContinued()
	{
		return prevSibling instanceof BlockLayoutNode && prevSibling.getOwner() == getOwner();
	}

	/**
	 * The first paragraph that stands in the row (through its first cell), as shouldReplaceWith
	 * finds it.
	 */
	public final FloaterTextNode getParagraph()
	{
		LayoutNode5 node = parent;
		while (node != null && 32 != node.getLayoutType())
		{
			node = ((ContainerNode) node).firstChild;
		}
		return (FloaterTextNode) node;
	}

	/**
	 * The row keeps to the page break its first paragraph asks for (StyleRecord.isBordered, bit
	 * 16), as legacy layout lets it (see shouldReplaceWith).
	 */
	public final boolean isCompatibleWith(FloaterTextNode paragraph)
	{
		return paragraph != null && getProps().isLegacyLayout() && ((StyleRecord) paragraph.style).isBordered();
	}

}
