/*
 * Builds a grid model of a table box. The constructor walks each row of the container and keeps
 * one list per row: an optional leading edge entry, one sized entry per cell, and an optional
 * trailing edge entry. It also creates one PositionState track per line, using the largest line
 * count over all rows. getCell reads entries back out of those per-row lists. computeOffset sums
 * margins and half cell sizes from the first row.
 */
package app.render;

import doc.util.Strings;
import java.util.ArrayList;

public final class GridLayout {
	public int rows;

	public int columns;

	public int depth;

	public PositionState[] tracks;

	public CssWidth fontSet;

	public TableLayoutBox container;

	public ArrayList gridItems = new ArrayList();

	public ArrayList cells;

	public boolean wrapped;

	public GridLayout(TableLayoutBox table) {

		container = table;
		// The container style must be a DocumentDefaults2, or this cast throws.
		fontSet = ((DocumentDefaults2)container.style).font;
		depth = 0;
		// j is the largest line count over all rows; it sizes tracks once the rows are built.
		int j = maxLineCount(table);

		int i = 0;
		ItemList16 rowItems;
		for(FlowBoxNode p = (FlowBoxNode)container.firstChild; p!=null; p=(FlowBoxNode)p.leftChild, i++){
			rowItems = new ItemList16();
			Strings.addItem(gridItems, rowItems);
			// line starts at the row's shadowLevel and grows by each cell's topOffset, so every
			// entry records the line it begins on.
			int line = ((RenderProperties) p.style).shadowLevel;

			if (((RenderProperties) p.style).shadowLevel > 0) {
				LayoutOrderKey edge = new LayoutOrderKey(
						(RowLayoutBox)p.firstChild, 0, i, -1);
				Strings.addItem(rowItems.items, edge);
			}
			for(RowLayoutBox c=(RowLayoutBox)p.firstChild; c!=null && !c.isLeftEmpty(); c = (RowLayoutBox)c.leftChild){
				LayoutOrderKey cell = new LayoutOrderKey(c, line, i, 0);
				// With the container's bold flag set, sizes come from the cell's edges. Otherwise
				// only a positive pixel fill amount sets both width and height.
				if(((DocumentDefaults2)container.style).bold){
					cell.maxWidth = Math.max(cell.maxWidth, c.getRightEdge());
					cell.maxHeight = Math.max(cell.maxHeight,c.getLeftEdge());
				}else if (((PositionInfo) c.style).fillStyle.isPixels() &&
						((PositionInfo) c.style).fillStyle.amount > 0) {
					cell.maxWidth = cell.maxHeight = ((PositionInfo) c.style).fillStyle.amount;
				}
				// Floors: a zero height becomes 1440, width is at least 20, and height is at least
				// width. With a fill of 10 this gives a width of 20 and a height of 20; with no
				// size at all, 20 and 1440.
				if (cell.maxHeight == 0)
					cell.maxHeight = 1440;
				cell.maxWidth = Math.max(cell.maxWidth, 20);
				cell.maxHeight = Math.max(cell.maxHeight, cell.maxWidth);
				Strings.addItem(rowItems.items, cell);
				line+=((PositionInfo) c.style).topOffset;
			}
			// A positive fillLevel adds a trailing entry, marked 1, for the box to the right of
			// the row's last child, at the line reached after all cells.
			if (((RenderProperties) p.style).fillLevel > 0) {
				LayoutOrderKey edge = new LayoutOrderKey(
						(RowLayoutBox)((RowLayoutBox) p.lastChild).rightChild, line, i, 1);
				Strings.addItem(rowItems.items, edge);
			}
		}

		tracks = new PositionState[j];
		// Fills every slot from last to first, so no track is left null; with no rows j is 0 and
		// the array is empty.
		for (int track = j; track > 0; track--) {
			tracks[track - 1] = new PositionState();
		}
	}

	/**
	 * col picks the row list. A non-negative row is a direct index. A negative row is a counter:
	 * each entry's sortKey is added to it, and the entry reached once it is exactly 0 is returned.
	 * For example, row -2 with sortKeys 1 and 1 returns the third entry. It gives null if the
	 * counter passes 0 or the list runs out.
	 */
	public LayoutOrderKey getCell(int col, int row) {
		ItemList16 rowItems;
		rowItems = (ItemList16) gridItems.get(col);
		LayoutOrderKey setup = null;
		if (row < 0) {
			for (int i = 0; i < rowItems.items.size(); i++) {
				setup = (LayoutOrderKey) rowItems.items.get(i);
				if (row == 0) {
					return setup;
				}
				row += setup.sortKey;
				if (row > 0) {
					break;
				}
			}
			setup = null;
		} else {
			setup = (LayoutOrderKey) rowItems.items.get(row);
		}
		return setup;
	}

	/**
	 * Adds the first row's first cell width and half its size of kind 1, then the margin and half
	 * the size of kind 2 of the box right of the row's last child; integer division drops odd
	 * halves.
	 */
	public int computeOffset() {
		int margin = ((PositionInfo)(((RowLayoutBox)(((FlowBoxNode)container.
				firstChild).firstChild)).style)).cellWidth;
		margin += (ChartWriter.getCellSize(((RowLayoutBox)(((FlowBoxNode)
				container.firstChild).firstChild)),
				1)/2);
		margin += ((PositionInfo)((((RowLayoutBox)(((RowLayoutBox)(((FlowBoxNode)
				container.firstChild).lastChild)).rightChild)).style))).cellMargin;
		margin += (ChartWriter.getCellSize(((RowLayoutBox)(((RowLayoutBox)((FlowBoxNode)
				container.firstChild).lastChild)).rightChild),
				2) /2);
		return margin;
	}

	/**
	 * For each row: shadowLevel plus fillLevel plus every cell's topOffset. For example, 1 plus 1
	 * plus offsets 2 and 3 gives 7. Returns the largest row total, or 0 for a table with no rows.
	 */
	public static int maxLineCount(TableLayoutBox layout) {
		int count = 0;
		for(FlowBoxNode r=(FlowBoxNode)layout.firstChild; r!=null; r = (FlowBoxNode)r.leftChild){
			int cnt2 = ((RenderProperties) r.style).shadowLevel;
			cnt2 += ((RenderProperties) r.style).fillLevel;
			for(RowLayoutBox c=(RowLayoutBox)r.firstChild;c!=null && !c.isLeftEmpty(); c=(RowLayoutBox)c.leftChild){
				cnt2 += ((PositionInfo) c.style).topOffset;
			}
			count = Math.max(count, cnt2);
		}
		return count;
	}

}
