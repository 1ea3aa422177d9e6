/*
 * Merges runs of neighbouring sibling tables whose first rows match into one group. collect is
 * called once per table, and the stack keeps the open group lists between calls. When a group
 * closes and flag is set, the column boundaries of all its tables are merged into one common grid.
 * Every row and cell then gets grid indexes and spans on that grid. Afterwards the rows of the
 * later tables are handed to their next sibling table, and the first table is returned.
 */
package app.render;

import app.core.EncodingTable;
import app.core.IntList;
import app.core.MathUtil;
import app.core.ReverseStack;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.Arrays;

public final class LineGroupLayout {
	static {
		// The ids are the row properties that two first rows must share for their tables to be
		// grouped. Sorting them here leaves sortedIds in ascending order.
		int[] ids = sortedIds = new int[] { 4020, 4040, 4050, 4060, 
				4070, 4080, 4090, 4100,
				4120, 4230, 4240, 4260,
				4320, 4360, 4400,
				5105, 5106, 5107, 5110
				};
		Arrays.sort(ids);
	}
	
	/**
	 * Measures the cell with ChartWriter and rounds half the width up, so a width of 7 gives 4.
	 */
	public static int getHalfWidth(final CellRef sprite) {
		int width = ChartWriter.measureCharWidth(sprite, 3120);
		return MathUtil.ceilDivInt(width, 2);
	}
	
	public ReverseStack stack = new ReverseStack();

	/**
	 * Collects tables that follow each other with matching first rows.
	 * Returns null while a group is being collected, the table itself when it
	 * is not part of a group, and the first table of a finished group.
	 */
	public final Table collect(Table table, final boolean flag) {
		boolean addToGroup = false;
		if (!table.isLastChild()) {
			Node2 parent = table.getNextSibling();
			// Only a next sibling of node type 5 is cast to Table. Both tables need cells, and
			// their first rows must agree on the sortedIds values and on appearance.
			if (parent.getNodeType() == 5) {

				Table nextTable = (Table)table.getNextSibling();
				boolean all = false;
				if (table.hasCells() && nextTable.hasCells()) {
					RowNode firstRow = table.getFirstRowNode();
					RowNode nextRow = nextTable.getFirstRowNode();
					if (firstRow.state.sameValues(nextRow.state, sortedIds) && firstRow.sameAppearance(nextRow)) {
						all = true;
					} else {
						all = false;
					}
				}

				if (all) {
					addToGroup = true;
				}
			}
		}
		
		if (addToGroup) {
			// A table whose parent differs from that of the open group's first table starts a new
			// list on top of the stack.
			if (!isSameGroup(table)) {
				stack.push(new ArrayList<Table>());
			}
			
			Strings.append((ArrayList)stack.peek(), table);
			return null;
		}
		
		// A table with no matching successor stands alone unless it shares the open group's
		// parent. In that case it is the group's last member and closes the group.
		if (!isSameGroup(table)) {
			return table;
		}
		
		ArrayList<Table> list = (ArrayList<Table>)stack.pop();
		list.size();

		Table master = list.get(0);
		
		list.add(table);
		list.size();
		
		boolean singleRtf = flag;
		// Each table contributes its row offset plus the running sum of its column widths. For
		// offset 100 and widths 200, 300 this gives boundaries 100, 300 and 600.
		if (singleRtf) {
			// collect the column boundaries of all tables
			EncodingTable angles = new EncodingTable();
			for (Table table2 : list) {
				IntList angleList = getAngleList(table2);
				
				int w2 = getRowOffset(table2, false);
				if (!angles.containsKey(w2)) {
					angles.put(w2, null);
				}
				for (int j = 0; j < angleList.size(); j++) {
					w2 += angleList.get(j);
					if (!angles.containsKey(w2)) {
						angles.put(w2, null);
					}
				}
			}

			// copy boundaries into a new sorted table
			EncodingTable newAngles = new EncodingTable(angles.count);
			// The keys are copied in order, and the copy throws unless each key is greater than
			// the last one.
			for (int j = 0; j < angles.count; j++) {
				int angle = angles.keyAt(j);
				int count = newAngles.count;
				if (count > 0 && angle <= newAngles.keys[count - 1]) {
					throw new IllegalStateException(
							"Key value should be greater than max key value in list.");
				}
				
				newAngles.insertAt(newAngles.count, angle, null);
			}

			// add the cell boundaries of all rows
			for (Table table2 : list) {
				IntList angleList = getAngleList(table2);
				int w = getRowOffset(table2, false);
				NodeIterator rows = new NodeIterator<>(table2.getColumns());
				while (rows.hasNext()) {
					RowNode row = (RowNode)rows.next();
					int column = row.state.getLabelRow();
					int position = accumulateAngles(angleList, 0, 0, column);
					int key = position + w;
					if (!newAngles.containsKey(key)) {
						newAngles.put(key, null);
					}
					NodeIterator cells = new NodeIterator<>(row.getActions());
					while (cells.hasNext()) {
						int span = ((CellRef)cells.next()).propertyStore.getGridSpan();
						position = accumulateAngles(angleList, column, position, span);
						int cellKey = position + w;
						if (!newAngles.containsKey(cellKey)) {
							newAngles.put(cellKey, null);
						}
						column += span;
					}
				}
			}

			// assign the grid columns to rows and cells
			int lastIndex = newAngles.count - 1;
			int end = newAngles.keyAt(lastIndex);
			list.get(0).getFirstRowNode().state.getOutlineWidth();
			for (Table table2 : list) {
				IntList angleList = getAngleList(table2);
				
				int w = getRowOffset(table2, false);
				table2.getFirstRowNode().state.getOutlineWidth();
				// Property 5104 gets the grid index of the row's start. Each cell's width becomes
				// the number of grid boundaries it spans. An auto-width cell in a table without
				// fixed layout also gets its span in pixels as 3020.
				int startIndex = newAngles.indexOfKey(w);

				NodeIterator coli = new NodeIterator<>(table2.getColumns());
				while (coli.hasNext()) {
					RowNode col = (RowNode)coli.next();
					
					int column = col.state.getLabelRow();
					int cellIndex;
					int currentw2;
					if (column > 0) {
						currentw2 = accumulateAngles(angleList, 0, 0, column);
						cellIndex = newAngles.indexOfKey(currentw2 + w);
					} else {
						cellIndex = startIndex;
						currentw2 = 0;
					}
					col.state.setOwn(5104, cellIndex);

					NodeIterator cols = new NodeIterator<>(col.getActions());
					while (cols.hasNext()) {
						CellRef subcol = (CellRef)cols.next();
						int width = subcol.propertyStore.getGridSpan();
						int cellEnd = accumulateAngles(angleList, column, currentw2, width);
						int endIndex = newAngles.indexOfKey(cellEnd + w);
						
						subcol.propertyStore.setWidth(endIndex - cellIndex);
						
						if (!table2.isFixedLayout() && subcol.propertyStore.getPreferredWidth()
																.isAuto()) {
							subcol.propertyStore.setOwn(3020,
									CssWidth.ofPixels(cellEnd - currentw2));
						}
						
						column += width;
						cellIndex = endIndex;
						currentw2 = cellEnd;
					}
					
					// When the row ends before the last boundary, the gap becomes the label count,
					// and 5105 holds how many grid columns remain.
					int placedWidth = end - (getRowOffset(table2, true) + currentw2);
					if (placedWidth > 0) {
						col.state.setLabelCount(placedWidth);
						col.state.setOwn(5105, lastIndex - cellIndex);
					}
				}
			}
			// store the column widths in the first table
			AttributeContainer props = master.getOrCreateProperties();
			// The widths stored under 5107 are the differences between consecutive boundaries in
			// angles. Boundaries 100, 300 and 600 give 200 and 300.
			IntList angles2 = new IntList(Math.max(angles.count - 1, 0));
			for (int j = 1; j < angles.count; j++) {
				angles2.add(angles.keyAt(j) - angles.keyAt(j-1));
			}
			props.setOwn(5107, angles2);
		}
		
		// move the rows of the following tables into the preceding table
		Table.class.isInstance(list.get(0));
		// Each later table whose next sibling is a Table moves all its rows there and is removed.
		// The receiving table's series layout kind is set to 3.
		for (int index = 1; index < list.size(); index++) {
			Table tab = list.get(index);
			if (tab.getParentNode() != null) {
				Class<Table> targetClass = Table.class;
				Node2 previousNode = tab.getNextSibling();
				if (!targetClass.isInstance(previousNode)) {
					previousNode = null;
				}
				Table parentTableNode = (Table)previousNode;
				if (parentTableNode != null) {
					while (tab.getFirstRowNode() != null) {
						parentTableNode.appendChild(tab.getFirstRowNode());
					}
					tab.removeFromParent();
					TableColumns rows = parentTableNode.getOrCreateProperties().getSeriesLayout();
					if (rows != null) {
						rows.kind = 3;
					}
				}
			}
		}
		
		return list.get(0);
	}
	
	/**
	 * Adds the widths of the given number of columns starting at the given index;
	 * missing widths count as 360.
	 */
	public static int accumulateAngles(IntList angleList, int i, int w2, int count) {
		// Columns beyond the list count as 360, so with widths 200, 300 and i = 1, two columns
		// from 0 give 300 + 360 = 660.
		for (int j = 0; j < count; j++) {
			int k = i + j;
			int angle;
			if (!(k < angleList.size())) {
				angle = 360;
			} else {
				angle = angleList.get(k);
			}
			w2 += angle;
		}
		return w2;
	}

	public static IntList getAngleList(Table table2) {
		IntList angleList = (IntList)table2.getOrCreateProperties().getOwn(5107);
		// Without a stored list an empty one is used, so every column falls back to 360 in
		// accumulateAngles.
		if (angleList == null) {
			angleList = new IntList();
		}
		
		TableLayout.removeZeroWidthColumns(angleList);
		return angleList;
	}

	/**
	 * Starts from the first row's outline width, clamped to 0 when flag is set. If the row has a
	 * leading cell, the offset is shifted by that cell's half width under legacy layout or
	 * right-to-left styles. Otherwise it is shifted back by the larger of property 3090 and the
	 * half width, so half width 4 and 3090 = 10 subtract 10.
	 */
	public static int getRowOffset(Table table, boolean flag) {
		RowNode row = table.getFirstRowNode();
		int w = row.state.getOutlineWidth();
		
		if (flag && w < 0) {
			w = 0;
		}
		
		CellRef row2 = row.getMovie();
		
		if (row2 != null) {
			boolean flag2 = table.getDocument().settings.compatibility.isLegacyLayout()
					|| row2.getStyleSheet().isRightToLeft();
			int offset = 0;
			if (flag2) {
				offset = getHalfWidth(row2);
			} else {
				offset = Math.max(((Integer)row2.lookupProperty(3090))
						.intValue(), getHalfWidth(row2));
				offset = -offset;
			}
			w += offset;
		}
		return w;
	}
	
	public static int[] sortedIds;
	
	public final boolean isSameGroup(final Table table) {
		// True only when a group is open and its first table has the same parent node as the given
		// table.
		if (stack.size() != 0) {
			ArrayList<Table> list = (ArrayList<Table>)stack.peek();
			list.size();
			return list.get(0).getParentNode() == table.getParentNode();
		}
		
		return false;
	}
}
