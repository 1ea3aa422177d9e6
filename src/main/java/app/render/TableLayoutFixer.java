/*
 * Checks table widths against limits and scales column cells down when a table is too wide,
 * logging a warning through the optional handler. fitTableWidth first caps any table at 31680,
 * then decides from the table's settings whether a tighter limit applies. scaleColumns then
 * shrinks every cell by the same ratio. The static helpers strip negative values of two row
 * attributes.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.MathUtil2;
import app.core.MessageFormatter;
import app.core.NullSentinelUtil;
import app.core.WrappedKeySet;
import app.util.Helpers;

public final class TableLayoutFixer {
	/**
	 * fitTableWidth adds this as slack, so a table within this much of its limit is not rescaled.
	 */
	public static int POINTS_TO_MM = DateParseHelper.pointsToTwips(2.834645669291339);
	public WrappedKeySet visited = new WrappedKeySet();
	public boolean resizeColumns;
	public boolean fixAlignment;
	public boolean skipEmpty;
	public ElementHandler log;

	/**
	 * Each setting reads one bit of flags: 2048, 64 and 512.
	 */
	public TableLayoutFixer(int flags, ElementHandler errorHandler) {
		this.resizeColumns = (flags & 2048) != 0;
		this.fixAlignment = (flags & 64) != 0;
		this.skipEmpty = (flags & 512) != 0;
		this.log = errorHandler;
	}

	/**
	 * Returns true only on a table's first visit, which is also the only time its layout is
	 * created.
	 */
	public final boolean markVisited(Table table) {
		boolean isVisited;
		if((isVisited = visited.map.containsKey(NullSentinelUtil.orNullMarker(table))) == false) {
			table.createTableLayout();
			visited.add(table);
		}
		return isVisited == false;
	}

	public final void fitTableWidth(Table table) {
		int tableSize = table.getMaxRowWidth();
		int maxTableSize;
		if(tableSize > 31680) {
			scaleColumns(table, 31680);
			tableSize = table.getMaxRowWidth();
		}

		// There is no fix-up when the table has no columns or hasColumns is true. Nested tables
		// and tables without a repeated header follow isAutoOrNonPositive. Tables with a repeated
		// header are fixed up only when compatibility flag 49 is off.
		boolean applyFixUp = table.getColumns().getCount() == 0 || table.hasColumns() ? false : (
			table.isNestedTable() ? table.getColumnsProperties().isAutoOrNonPositive() : (
				table.isRepeatHeader() == false ? table.getColumnsProperties().isAutoOrNonPositive() : table.getDocument().settings.compatibility.isFlag49() == false
			)
		);

		if(applyFixUp) {
			if(table.isRepeatHeader() || table.getColumnsProperties().unitType == 2) {
				maxTableSize = ChartWriter.getLineCount(table);
			} else {
				maxTableSize = tableSize;
			}
			if(table.getColumnsProperties().isPixels()) {
				// After the cap above, the minimum here equals tableSize, so this branch also
				// turns scaling off.
				if(table.getColumnsProperties().amount >= maxTableSize) {
					maxTableSize = tableSize < 31680 ? tableSize : 31680;
				}
			}
			if(tableSize > POINTS_TO_MM + maxTableSize) {
				scaleColumns(table, maxTableSize);
			}
		}
	}

	public final void warn(String message) {
		ElementHandler handler = log;
		if(handler != null) {
			Helpers.enqueueRequest(65536, 18, message, handler);
		}
	}

	public final void scaleColumns(Table table, int maxTableSize) {
		int tableWidth = table.getMaxRowWidth();
		double delta = (double)maxTableSize;
		double tableHeight = (double)tableWidth;

		// The ratio only shrinks a table. For example, a limit of 8000 with a width of 10000 gives
		// 0.8, while a ratio of 1 or more does nothing.
		delta /= tableHeight;
		if(delta < 1.0) {
			// Any non-empty cell leaves the whole table unchanged and unlogged.
			if(table.hasAnyNonEmptyCell()) {
				return;
			}
			warn("Table width exceed maximum allowed, table was resized.");

			ElementList listCopy = table.getColumns();

			if(listCopy == null) {
				throw null;
			}
			NodeIterator cs = new NodeIterator(listCopy);

			while(cs.hasNext()) {
				RowNode c = (RowNode)cs.next();
				tableWidth = 0;
				RtfItemList cellListCopy = c.getActions();

				if(cellListCopy == null) {
					throw null;
				}
				NodeIterator tag = new NodeIterator(cellListCopy);
				while(tag.hasNext()) {
					CellRef m = (CellRef)tag.next();
					DocumentSettings style = m.propertyStore;
					double pageHeight = (double)style.getWidth();

					// Cells 3000, 3000 and 4000 at 0.8 become 2400, 2400 and 3200. Rounding can
					// make the sum drift, which the content cell absorbs below.
					style.setWidth((int)MathUtil2.round(pageHeight * delta));
					tableWidth += m.propertyStore.getWidth();
				}
				// the last cell takes up the remaining width
				int resultWidth = maxTableSize - tableWidth + c.getContentCell().propertyStore.getWidth();
				if(resultWidth >= 0) {
					c.getContentCell().propertyStore.setWidth(resultWidth);
				}
			}
		}
	}

	public static void removeNegativeAttr(ChartSeriesProperties cp, int attrId) {
		Object o;

		// The own value is cast to Integer. A negative value marks the store dirty, and the value
		// is removed only when indexOf finds it.
		if((o = cp.getOwn(attrId)) != null) {
			if(((Integer)o).intValue() < 0) {
				MessageFormatter.format("Invalid value {0} of attribute {1} removed from a row.", o, attrId);
				cp.markDirty();
				int index = cp.indexOf(attrId);
				if(index >= 0) {
					cp.removeAt(index);
				}
			}
		}
	}

	public static void fixCellAttributes(RowNode c) {
		removeNegativeAttr(c.state, 5104);
		removeNegativeAttr(c.state, 5105);
	}
}
