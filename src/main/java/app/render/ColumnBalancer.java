/*
 * Distributes a table's total width among its columns. balance builds a ColumnBalancer from the
 * layout box and makes a first pass over the GridSizing specs that totals share-based demands on a
 * 5000-unit scale. A second pass writes start, gap and end into each row's Spacing node while
 * summing totals into lastSegment, and a final step picks one of several redistribution cases and
 * hands it to TableLayout. The fields are scratch state shared between balance and the helper
 * methods, which read and rewrite the same Spacing nodes; segments and rows are matched by index.
 */
package app.render;

import app.core.MathUtil;

public final class ColumnBalancer {

	public int totalWidth;
	public int targetWidth;
	public int spacing;
	/**
	 * Sum of the heights of segments that have neither an end nor a width, filled during the
	 * second pass of balance.
	 */
	public int fixedTotal;
	/**
	 * Sum of the widths of segments that take the hasWidth branch in the second pass.
	 */
	public int fixedExtra;
	/**
	 * Sum of the widths of segments that have neither an end nor a width.
	 */
	public int pendingWidth;
	public boolean overflow;
	public GridSizing[] segments;
	public TableColumns rows;
	public int maxWidth;
	public int fixedColumns;
	/**
	 * Accumulator rather than a real column: maxWidth holds the total share, width and
	 * contentHeight hold the column totals, and fixedWidth holds the summed minimum widths.
	 */
	public GridSizing lastSegment;
	public boolean compatMode;

	public ColumnBalancer(TableLayoutBox gp, GridSizing[] widthSpecs) {
		this.segments = widthSpecs;
		this.rows = gp.sizingState;
		int n = ((DocumentDefaults2) gp.style).count;
		FlowBoxNode intv = (FlowBoxNode) gp.firstChild;
		BlockLayoutNode clNode = (BlockLayoutNode) intv.firstChild3;
		LayoutNode2 cl = (LayoutNode2) clNode.getBox();
		// The width limit comes from the first child's first block box when its flags equal 2048,
		// and from the style's count otherwise.
		this.maxWidth = cl.getFlags() == 2048 ? cl.getAvailableWidth() : n;
		// Zero means no preset; otherwise the style's depth is used as the total width in place of
		// the computed one.
		this.fixedColumns = ((DocumentDefaults2) gp.style).font.isAutoOrNonPositive() ? 0 : ((DocumentDefaults2) gp.style).depth;
		GridSizing b = this.lastSegment = new GridSizing();
		b.width = 0;
		b.height = 0;
		this.compatMode = gp.getLocalResult().getContext().getDocument().settings.compatibility.isLegacyLayout();
	}

	/**
	 * Assigns each row a start (width) and gap (minimum). It writes into the Spacing nodes of
	 * the rows, which are indexed in step with the sizing list.
	 */
	public static void balance(TableLayoutBox gp, GridSizing[] sizingList) {
		ColumnBalancer ba = new ColumnBalancer(gp, sizingList);
		GridSizing[] list = ba.segments;
		int b = 0;
		int h2 = 0;
		int k = 0;
		int q = b;
		for (GridSizing segment : list) {
			// Non-fixed segments only add their width to q, which later competes with the
			// share-based part.
			if (!segment.isFixed()) {
				q += segment.width;
				continue;
			}
			// This is the total width needed for the segment's height to fit its share of 5000.
			// For example, height 300 at share 1000 needs ceil(1,500,000 / 1000) = 1500, and h2
			// keeps the largest such value.
			int needed = segment.height * 5000;
			int share = segment.maxWidth;
			h2 = Math.max(h2, MathUtil.ceilDivInt(needed, share));
			// Shares are summed in k and capped at 5000. Once the cap is reached, later shares
			// drop to 1, and a share that crosses the cap is cut to the remainder, so k 4000 with
			// a share of 1500 becomes 1000.
			if (5000 <= k) {
				segment.maxWidth = 1;
				continue;
			}
			share = segment.maxWidth;
			int shareSum = share + k;
			if (5000 < shareSum) {
				share = segment.maxWidth = 5000 - k;
				k += share;
				continue;
			}
			k = shareSum;
		}
		GridSizing h3 = ba.lastSegment;
		h3.maxWidth = k;
		// Both branches set totalWidth and reserve spacing = ceil(totalWidth * share / 5000); with
		// total 1500 and share 2000 that is 600. q is taken out of targetWidth when the rest
		// cannot hold it; otherwise, when q is positive, the share total becomes the full 5000.
		if (h3.isFixed()) {
			int presetWidth;
			int shareSum;
			if (!(ba.fixedColumns != 0)) {
				// Without a preset, the total is the largest needed width, capped at maxWidth.
				k = Math.min(h2, ba.maxWidth);
				shareSum = ba.lastSegment.maxWidth;
				ba.totalWidth = k;
				ba.spacing = MathUtil.ceilDivInt(k * shareSum, 5000);
				ba.targetWidth = ba.totalWidth;
				if (ba.availableWidth() < q) {
					ba.targetWidth -= q;
				} else if (q > 0) {
					ba.lastSegment.maxWidth = 5000;
				}
			} else {
				presetWidth = ba.fixedColumns;
				k = presetWidth;
				shareSum = ba.lastSegment.maxWidth;
				ba.totalWidth = k;
				ba.spacing = MathUtil.ceilDivInt(k * shareSum, 5000);
				ba.targetWidth = ba.totalWidth;
				if (ba.availableWidth() < q) {
					ba.targetWidth -= q;
				} else if (q > 0) {
					ba.lastSegment.maxWidth = 5000;
				}
			}
		}
		int[] flags = new int[ba.segments.length];
		int sum = 0;
		for (int index = 0; index < ba.segments.length; index++) {
			GridSizing segment = ba.segments[index];
			Spacing cw = ba.rows.get(index).node;
			// The node starts with gap equal to contentHeight and end equal to the segment's
			// share, while the totals build up in lastSegment.
			cw.setGap(segment.contentHeight);
			cw.setEnd(segment.maxWidth);
			GridSizing h4 = ba.lastSegment;
			h4.width += segment.width;
			h4.contentHeight += segment.contentHeight;
			if (cw.hasEnd()) {
				// A row with an end gets its proportion of targetWidth: target 600, end 1000 and
				// total share 5000 give 120. The flag records the rounding direction for the later
				// adjustment.
				k = MathUtil.ceilDivInt(ba.targetWidth * cw.end, ba.lastSegment.maxWidth);
				flags[index] = MathUtil.roundingDirection(ba.targetWidth * cw.end, ba.lastSegment.maxWidth);
				// If the proportion does not exceed the segment width, the width wins, the row is
				// left out of the rounding adjustment, and overflow is set.
				boolean sufficient = k > segment.width;
				if (!sufficient) {
					k = segment.width;
				}
				cw.setStart(k);
				if (!sufficient) {
					flags[index] = 0;
					ba.overflow = true;
				}
			} else {
				if (segment.hasWidth()) {
					// Rows with a width start at their minimum, which is added to
					// lastSegment.fixedWidth.
					k = segment.getMinWidth();
					cw.setStart(k);
					h4 = ba.lastSegment;
					int fixedWidth = h4.fixedWidth;
					h4.fixedWidth = segment.getMinWidth() + fixedWidth;
					ba.fixedExtra += segment.width;
				} else {
					// Remaining rows start at their width when lastSegment is fixed, and at their
					// height otherwise.
					k = ba.lastSegment.isFixed() ? segment.width : segment.height;
					cw.setStart(k);
					ba.fixedTotal += segment.height;
					ba.pendingWidth += segment.width;
				}
			}
			sum += cw.start;
		}
		k = ba.pendingWidth;
		int k2 = ba.fixedExtra;
		// Only when no row took the width or plain branch and none overflowed is the rounding
		// excess (sum minus targetWidth) spread according to the recorded flags.
		if (k + k2 == 0 && !ba.overflow) {
			k2 = sum - ba.targetWidth;
			TableLayout.adjustColumnWidths(ba.rows, flags, k2);
		}
		boolean fixed = ba.lastSegment.isFixed();
		// Without share-based sizing, the total is the preset, or else the summed starts capped at
		// maxWidth.
		if (!fixed) {
			k = ba.fixedColumns;
			if (k == 0) {
				k = Math.min(sum, ba.maxWidth);
			} else {
				k = ba.fixedColumns;
			}
			ba.totalWidth = k;
		}
		// When the total cannot exceed the summed widths, every row falls back to its segment
		// width.
		if (ba.totalWidth <= ba.lastSegment.width) {
			for (k = 0; k < ba.segments.length; k++) {
				GridSizing segment = ba.segments[k];
				Spacing cw = ba.rows.get(k).node;
				cw.setStart(segment.width);
			}
			// Outside legacy layout, when maxWidth lies between the total and the summed widths,
			// each gap is lowered by 6 and the rest is distributed within maxWidth. A gap under 6
			// raises FormulaStateException.
			if (!ba.compatMode && ba.totalWidth <= ba.maxWidth && ba.maxWidth < ba.lastSegment.width) {
				int row = 0;
				while (row < ba.rows.size()) {
					CellMatcher rl = ba.rows.get(row);
					Spacing cw = rl.node;
					k = cw.gap;
					if (k < 6) {
						h2 = ba.lastSegment.contentHeight - k;
						ba.lastSegment.contentHeight = h2;
						cw.setGap(0);
						throw new FormulaStateException("Unexpected condition when setting minimums to zero.");
					}
					k -= 6;
					cw.setGap(k);
					h3 = ba.lastSegment;
					h2 = h3.contentHeight - 6;
					ba.lastSegment.contentHeight = h2;
					row++;
				}
				int widthSum = ba.lastSegment.width;
				int a = ba.lastSegment.contentHeight;
				TableLayout.distributeWidthSimple(ba.rows, widthSum - a, a, ba.maxWidth, true);
				return;
			}
		} else {
			// The cases are tested in order: whether availableWidth can hold the fixed total plus
			// the minimum widths, then the pending widths plus the minimums, then the pending
			// widths plus the width-branch widths. If none fits, non-fixed rows keep their segment
			// widths.
			if (!(ba.pendingWidth + ba.fixedExtra == 0)) {
				if (ba.fixedTotal + ba.lastSegment.fixedWidth < ba.availableWidth()) {
					int[] spanFlags = ba.collectSpanFlags(true);
					if (ba.fixedTotal > 0) {
						int[] fixedFlags = ba.collectFixedFlags();
						k = ba.availableWidth() - ba.lastSegment.fixedWidth;
						TableLayout.applyColumnWidths(ba.rows, k, ba.fixedTotal, fixedFlags);
					} else {
						int c = ba.availableWidth();
						TableLayout.applyColumnWidths(ba.rows, c, ba.lastSegment.fixedWidth, spanFlags);
					}
				} else if (ba.pendingWidth + ba.lastSegment.fixedWidth < ba.availableWidth()) {
					ba.collectSpanFlags(true);
					ba.freezeAutoWidths();
					ba.collectFixedFlags();
					k = ba.pendingWidth;
					int k2m = ba.lastSegment.fixedWidth + k + ba.spacing;
					int remaining = ba.fixedTotal - k;
					TableLayout.distributeWidthSimple(ba.rows, remaining, k2m, ba.totalWidth, false);
				} else if (ba.pendingWidth + ba.fixedExtra < ba.availableWidth()) {
					for (k2 = 0; k2 < ba.rows.size(); k2++) {
						Spacing cw = ba.rows.get(k2).node;
						GridSizing segment = ba.segments[k2];
						boolean undecided = (!segment.hasWidth() && !segment.isFixed());
						if (undecided) {
							cw.setStart(segment.width);
							cw.setGap(segment.width);
						}
					}
					ba.freezeAutoWidths();
					boolean flags5 = false;
					ba.collectSpanFlags(flags5);
					k = ba.pendingWidth;
					int k2m = k + ba.fixedExtra + ba.spacing;
					int remaining = ba.lastSegment.fixedWidth - ba.fixedExtra;
					TableLayout.distributeWidthSimple(ba.rows, remaining, k2m, ba.totalWidth, false);
				} else {
					for (h2 = 0; h2 < ba.rows.size(); h2++) {
						Spacing cw = ba.rows.get(h2).node;
						GridSizing segment = ba.segments[h2];
						if (!segment.isFixed()) {
							cw.setStart(segment.width);
						}
					}
				}
			}
			// After an overflow, rows whose start exceeds the segment width, other than non-fixed
			// rows with a width, are counted for shrinking. Each gap is set to either the width or
			// the start, and the excess over totalWidth goes to distributeExtra along with the
			// last row index.
			if (ba.overflow) {
				k2 = 0;
				int distribute2 = 0;
				for (int row = 0; row < ba.rows.size(); row++) {
					CellMatcher rl = ba.rows.get(row);
					GridSizing segment = ba.segments[row];
					int k2m = rl.node.start;
					k2 += k2m;
					boolean condition2 = (segment.hasWidth() && !segment.isFixed()) || rl.node.start <= segment.width;
					rl.node.setGap(segment.width);
					if (!condition2) {
						distribute2++;
					} else {
						rl.node.setGap(rl.node.start);
					}
				}
				k = k2 - ba.totalWidth;
				k2 = ba.rows.size() - 1;
				TableLayout.distributeExtra(ba.rows, k2, distribute2, k);
			}
			return;
		}
	}

	/**
	 * Rows that are not fixed but have a width get flag 0, a start equal to their minimum width,
	 * and a gap equal to the minimum (when shouldFreeze is set) or the full width. All other rows
	 * get flag 1, and the array is indexed like rows.
	 */
	public final int[] collectSpanFlags(boolean shouldFreeze) {
		int i = rows.size();
		int[] b = new int[i];
		for (int j = 0; j < rows.size(); j++) {
			CellMatcher rl = rows.get(j);
			Spacing cw = rl.node;
			GridSizing segment = segments[j];
			boolean w2 = segment.isFixed();
			if (!w2 && segment.hasWidth()) {
				cw.setStart(segment.getMinWidth());
				i = segment.width;
				if (shouldFreeze) {
					i = segment.getMinWidth();
				}
				cw.setGap(i);
				b[j] = 0;
			} else {
				b[j] = 1;
			}
		}
		return b;
	}

	/**
	 * Pins every row that has an end by making its gap equal to its start.
	 */
	public final void freezeAutoWidths() {
		for (int i = 0; i < rows.size(); i++) {
			CellMatcher rl = rows.get(i);
			Spacing cw = rl.node;
			if (cw.hasEnd()) {
				cw.setGap(cw.start);
			}
		}
	}

	/**
	 * Rows with neither a width nor fixed sizing get start = height, gap = width and flag 0; all
	 * others get flag 1.
	 */
	public final int[] collectFixedFlags() {
		int[] b = new int[rows.size()];
		for (int j = 0; j < rows.size(); j++) {
			CellMatcher rl = rows.get(j);
			Spacing cw = rl.node;
			GridSizing segment = segments[j];
			boolean undecided = (!segment.hasWidth() && !segment.isFixed());
			if (undecided) {
				cw.setStart(segment.height);
				cw.setGap(segment.width);
				b[j] = 0;
			} else {
				b[j] = 1;
			}
		}
		return b;
	}

	/**
	 * This is what remains of the total after the share-based spacing: a total of 1500 with
	 * spacing 600 leaves 900.
	 */
	public final int availableWidth() {
		return totalWidth - spacing;
	}
	
}
