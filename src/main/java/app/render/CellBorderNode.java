package app.render;

import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.Rect2;

/**
 * Defines cell border.
 */
public final class CellBorderNode extends LayoutItem {
	/**
	 * 1 and 4 make the border visible. 2 and 3 come from merged rows.
	 */
	public int mergeType;

	public final boolean isBorderVisible() {
		return this.mergeType == 1 || this.mergeType == 4;
	}

	public CellBorderNode(BlockLayoutBox cell) {
		super(cell);
		mergeType = 0;
		int cellMergeType = ((RowLayoutBox)((BlockLayoutBox)element).getOwner()).getLinkState();

		// Link state 0 gives 1 and 3 gives 3. States 1 and 2 depend on whether the part ends its
		// merged run on the page (isStart), and any other state throws.
		switch(cellMergeType) {
		case 0:
			mergeType = 1;
			break;
		case 1:
			mergeType = ((BlockLayoutBox)element).getCellInfo().isStart() ? 1 : 2;
			break;
		case 2:
			mergeType = ((BlockLayoutBox)element).getCellInfo().isStart() ? 3 : 2;
			break;
		case 3:
			mergeType = 3;
			break;
		default:
			throw new IllegalStateException("Unexpected cell merge type.");
		}
	}

	/**
	 * A border drawn for a reference cell is always visible (4). It is shifted by the offset
	 * difference divided by 1000, so a reference offsetX of 5000 against an own offsetX of 2000
	 * moves it left by 3.
	 */
	public CellBorderNode(BlockLayoutBox cell, BlockLayoutBox cellRef) {
		super(cell);
		mergeType = 4;

		setX(getX() - (cellRef.getCellInfo().offsetX - ((BlockLayoutBox)element).getCellInfo().offsetX) / 1000F);
		setY(getY() - (cellRef.getCellInfo().offsetY - ((BlockLayoutBox)element).getCellInfo().offsetY) / 1000F);
	}

	/**
	 * Copies the primary and secondary colours and the level bits of the row style's border
	 * format.
	 */
	public final RangeInfo createStyle() {
		PositionInfo style = (PositionInfo)((RowLayoutBox)((BlockLayoutBox)element).getOwner()).style;
		RangeInfo attr = new RangeInfo();
		LevelFormat border = style.getFontStyle();
		DrColor borderColor = border.primary;
		attr.resolveInherited();

		attr.primaryColor = borderColor;
		DrColor borderColor2 = border.secondary;
		attr.resolveInherited();

		attr.secondaryColor = borderColor2;
		int bordera = border.bits;
		attr.resolveInherited();

		attr.ownLevel = bordera;
		return attr;
	}

	@Override
	public final Rect2 getBounds() {
		Rect2 margin = ChartWriter.computeMargins((BlockLayoutBox)element);
		// Grows the margin box by 1 on every side, so 10x20 at (5,5) becomes 12x22 at (4,4).
		float margin2 = 1F;

		return new Rect2(margin.x - margin2, margin.y - margin2, margin.width + margin2 * 2F, margin.height + margin2
					* 2F);
	}

	@Override
	public final void apply(NodeVisitor2 visitor) {
		((BlockLayoutBox)element).ensureLayout();

		// visit2 and visit are always paired. Fill and content are emitted only for a visible
		// border.
		visitor.visit2(this);
		if(isBorderVisible()) {
			LayoutItem.layoutShapes(visitor, ((BlockLayoutBox)element).leftFloats);
			LayoutItem.walkElements(visitor, ((BlockLayoutBox)element).firstChild);
		}
		visitor.visit(this);
	}

	/**
	 * Edges other than 0 and 3 come straight from the row style. Edges 0 and 3 depend on the row's
	 * merge state.
	 */
	public static BorderFormat getCellBorder(BlockLayoutBox c, int edgeIndex) {
		SeriesSlotArray top = ((PositionInfo)((RowLayoutBox)c.getOwner()).style).getBorderStyle();

		if(edgeIndex != 3 && edgeIndex != 0) {
			return ChartWriter.fromSpacing(top.slots[edgeIndex]);
		}
		SeriesSlotArray siTable = ((PositionInfo)((RowLayoutBox)c.getOwner()).style).getBorderStyle();
		boolean cellSpan = !c.getCellInfo().isStart();
		boolean border = !cellSpan;
		BorderStyle2 line;

		if(edgeIndex == 0 || edgeIndex == 3) {
			int mergeType = ((RowLayoutBox)c.getOwner()).getLinkState();
			boolean hasBorder;
			boolean merged;

			if(edgeIndex == 3) {
				hasBorder = c.getCellInfo().isAtEnd() && !c.getCellInfo().isAtStart();
				// Edge 3 of a merged cell uses the last row's border, and only when the cell is at
				// the end but not at the start. Otherwise it uses DEFAULT_BORDER.
				merged = (mergeType == 2 || mergeType == 3);

				line = hasBorder || !merged ? (merged ? ((PositionInfo)((RowLayoutBox)c.getOwner()).getLast().style).getBorderStyle().slots[edgeIndex] : ((PositionInfo)((RowLayoutBox)c.getOwner()).style).getBorderStyle().slots[edgeIndex]) : BorderStyle2.DEFAULT;
			} else {
				// A part that ends its merged run on the page (as any unmerged cell does) has a border.
				hasBorder = c.getCellInfo().isAtTop() || border;
				merged = (mergeType == 2 || mergeType == 1);

				if(hasBorder || !merged) {
					if(merged) {
						// take the borders of the first row in the merged chain
						RowLayoutBox row = (RowLayoutBox)c.getOwner();
						if(row == null) {
							throw null;
						}
						while(row.leftLink != null) {
							row = row.leftLink;
						}
						line = ((PositionInfo)row.style).getBorderStyle().slots[edgeIndex];
					} else {
						line = ((PositionInfo)((RowLayoutBox)c.getOwner()).style).getBorderStyle().slots[edgeIndex];
					}
				} else {
					line = BorderStyle2.DEFAULT;
				}
			}
			// An inherited line falls back to the container's borders. Slot 4 is used when the
			// cell has no border of its own.
			if(line.visible) {
				siTable = ((RenderProperties)((FlowBoxNode)((RowLayoutBox)c.getOwner()).parent).style).getStyle();
				line = siTable.slots[hasBorder ? edgeIndex : 4];
			}
		} else {
			line = siTable.slots[edgeIndex];
		}
		return ChartWriter.fromSpacing(line);
	}

	/**
	 * The cell's shading, from the same style createStyle copies.
	 */
	public final LevelFormat getShading() {
		return ((PositionInfo)((RowLayoutBox)((BlockLayoutBox)element).getOwner()).style).getFontStyle();
	}

	/**
	 * True when the cell has a shading that paints something.
	 */
	public final boolean hasFill() {
		return getShading().hasExtent();
	}

	/**
	 * The position of the cell, x in the low and y in the high 32 bits as packed floats. Like
	 * packPosition, it reads the position through getX and getY.
	 */
	public final long getOffset() {
		return packPosition();
	}

	/**
	 * The cell's own area, measured from its offset; its content is clipped to it. LayoutItem
	 * keeps the extent in getWidth and getHeight.
	 */
	public final Rect2 getClipPath() {
		return new Rect2(0.0F, 0.0F, getWidth(), getHeight());
	}

}
