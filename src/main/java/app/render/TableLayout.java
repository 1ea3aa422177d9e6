/*
 * Static helpers that size table columns. Each column's Spacing node has a start width and a gap,
 * which distributeExtra uses as a lower bound. distributeWidth and applyColumnWidths scale widths
 * proportionally with ceiling division and record a rounding direction per column.
 * adjustColumnWidths then uses those directions to remove the total rounding overflow one unit at
 * a time.
 */
package app.render;

import app.core.IntList;
import app.core.MathUtil;

public final class TableLayout {

	public static int computeContainerWidth(Table tableNode) {
		RowNode firstRow = tableNode.getFirstRowNode();
		CssWidth preferredWidth = firstRow.state.getBackgroundFill();
		if (preferredWidth == null)
			return 0;

		// Units 1 and 3 return the amount directly. Unit 2 (percent, per the exception message)
		// resolves only for a nested table whose parent layout passes isFinalRow, or for a
		// top-level table whose width is undetermined; any other case throws.
		switch (preferredWidth.unitType) {
		case 1:
		case 3:
			return preferredWidth.amount;

		case 2:
			if (tableNode.isNestedTable()) {
				ChartSeriesProperties tParProps = ((Table) tableNode.getAncestor(5)).getOrCreateProperties();
				if (TableColumns.isFinalRow(tParProps.getSeriesLayout())) {
					return ChartWriter.getLineCount(tableNode);
				}
			} else if (isWidthUndetermined(tableNode)) {
				return ChartWriter.getLineCount(tableNode);
			}
			throw new FormulaStateException("Cannot determine container width for a table with table width in percents.");

		default:
			throw new IllegalStateException("Unexpected preferred width type.");
		}
	}

	public static int distributeExtra(TableColumns columns, int columnIndex, int colspan, int extraWidth) {
		// Each pass takes an equal share from every column up to columnIndex whose start is above
		// its gap, and the first remainderExtra such columns give one unit more. For example,
		// extra 5 over colspan 2 takes 3 and 2. A column that would drop to its gap is clamped
		// there, its shortfall is carried into the next column, and colspan shrinks. The amount
		// left over is returned.
		while (extraWidth > 0 && colspan > 0) {
			int averageExtra = extraWidth / colspan;
			int remainderExtra = extraWidth % colspan;
			extraWidth = 0;
			for (int i = 0; i <= columnIndex; i++) {
				Spacing entry = columns.get(i).node;
				if (entry.start == entry.gap)
					continue;

				boolean hasRemainder = remainderExtra > 0;
				--remainderExtra;
				int width = entry.start - averageExtra - (hasRemainder ? 1 : 0) - extraWidth;
				if (width <= entry.gap) {
					--colspan;
					extraWidth = entry.gap - width;
					width = entry.gap;
				} else {
					extraWidth = 0;
				}
				entry.setStart(width);
			}
		}
		return extraWidth;
	}

	public static void distributeWidth(TableColumns columns, int startColumn, int colspan, int rowspan, int width, int availableSpace, boolean widerSide, boolean force) {
		int remaining = Math.max(0, availableSpace - width);
		int totalStart = rowspan;
		// A non-positive rowspan cancels the extra space, and the divisor becomes 1 so that
		// nothing is divided by zero.
		if (rowspan <= 0) {
			remaining = 0;
			totalStart = 1;
		}

		int[] remainders = new int[startColumn + colspan];
		int totalAdded = 0;
		for (int i = 0; i < colspan; i++) {
			Spacing col = columns.get(startColumn + i).node;
			if (col.hasEnd() && !force) {
				continue;
			}
			int delta = Math.max(0, col.start - col.gap);
			// Each share is ceil(delta * remaining / totalStart); for example, delta 40, remaining
			// 100 and totalStart 60 give 67.
			int added = MathUtil.ceilDivInt(delta * remaining, totalStart);
			remainders[startColumn + i] = MathUtil.roundingDirection(delta * remaining, totalStart);
			int newWidth = col.gap + added;
			if (widerSide) {
				col.setGap(newWidth);
			} else {
				col.setStart(newWidth);
			}
			totalAdded += added;
		}

		// The rounding overflow is corrected only when start widths were set.
		if (!widerSide) {
			adjustColumnWidths(columns, remainders, totalAdded - remaining);
		}
	}

	public static void applyColumnWidths(TableColumns columns, int requestedWidth, int columnWidth, int[] constraints) {
		if (constraints != null && constraints.length != columns.size()) {
			throw new IllegalArgumentException("Parameter lengths do not match.");
		}

		int[] remainders = new int[columns.size()];
		int totalStart = 0;
		// Columns with a nonzero constraint or an end are skipped. Each other column is scaled by
		// requestedWidth / columnWidth and rounded up, so start 100, requested 300 and column
		// width 700 give 43.
		for (int i = 0; i < columns.size(); i++) {
			boolean hasLimit = constraints != null && constraints[i] != 0;
			if (hasLimit) {
				continue;
			}
			Spacing entry = columns.get(i).node;
			if (entry.hasEnd()) {
				continue;
			}
			int fitted = MathUtil.ceilDivInt(entry.start * requestedWidth, columnWidth);
			remainders[i] = MathUtil.roundingDirection(entry.start * requestedWidth, columnWidth);
			entry.setStart(fitted);
			totalStart += fitted;
		}

		adjustColumnWidths(columns, remainders, totalStart - requestedWidth);
	}

	public static void adjustColumnWidths(TableColumns columns, int[] remainders, int overflow) {
		// Positive overflow makes each column whose recorded direction is -1 lose one unit;
		// negative overflow makes each column marked +1 gain one. The loop stops at zero overflow
		// or at the end of the array.
		int direction = overflow > 0 ? -1 : 1;
		for (int i = 0; i < remainders.length && overflow != 0; i++) {
			if (remainders[i] != direction)
				continue;
			columns.get(i).node.setStart(columns.get(i).node.start + direction);
			overflow += direction;
		}
	}

	public static void distributeWidthSimple(TableColumns columns, int columnIndex, int rowIndex, int width, boolean widerSide) {
		distributeWidth(columns, 0, columns.size(), columnIndex, rowIndex, width, false, widerSide);
	}

	public static boolean hasValue(BorderFormat borderDef) {
		return borderDef != null && borderDef.getStyle() != 0;
	}

	public static boolean isWidthUndetermined(Table subtableNode) {
		Node2 node = subtableNode;
		// A parent of node type 19 always counts as determined.
		if (subtableNode.getParentNode().getNodeType() == 19)
			return false;

		// Go down the table nest while the first cell holds a table with cells
		do {
			node = DocumentWriterHelper.findFirstChild(((Table) node).getFirstRowNode().getMovie().getFirstChild());
		} while (node != null && node.getNodeType() == 5 && ((Table) node).hasCells());

		StyledBox box;
		// The width is undetermined when the innermost first node is not a type-8 box, or when its
		// built styles hold no attributes.
		if (node != null && node.getNodeType() == 8)
			box = (StyledBox) node;
		else
			box = null;
		return box == null || box.buildStyles(1).attributeCount() == 0;
	}

	public static boolean hasAnyWidth(ChartSeriesProperties info) {
		return hasValue(info.getSecondaryMarker()) ||
			hasValue(info.getPrimaryOutline()) ||
			hasValue(info.getSecondaryOutline());
	}

	/**
	 * Removes the first column without a positive width together with all columns after it.
	 * @param columnWidths An integer list
	 */
	public static void removeZeroWidthColumns(IntList columnWidths) {
		if (columnWidths == null)
			return;
		for (int i = 0; i < columnWidths.size(); i++) {
			if (columnWidths.get(i) > 0)
				continue;
			columnWidths.removeRange(i, columnWidths.size()-i);
		}
	}
}
