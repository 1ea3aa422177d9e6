package app.render;

import app.core.MathUtil;

public final class ColumnBalancer {

	public int totalWidth;
	public int targetWidth;
	public int spacing;
	public int fixedTotal;
	public int fixedExtra;
	public int pendingWidth;
	public boolean overflow;
	public GridSizing[] segments;
	public TableColumns rows;
	public int maxWidth;
	public int fixedColumns;
	public GridSizing lastSegment;
	public boolean compatMode;

	/**
	 * Reads the widths, the column limit and the compatibility flag from the layout box once, so
	 * that balance() works on a snapshot of them.
	 */
	public ColumnBalancer(TableLayoutBox gp, GridSizing[] widthSpecs) {
		this.segments = widthSpecs;
		this.rows = gp.sizingState;
		int n = ((DocumentDefaults2) gp.style).count;
		FlowBoxNode intv = (FlowBoxNode) gp.firstChild;
		BlockLayoutNode clNode = (BlockLayoutNode) intv.firstChild3;
		LayoutNode2 cl = (LayoutNode2) clNode.getBox();
		// The limit comes from the first child's attributes only when their flags equal 2048;
		// otherwise the section count is the cap.
		this.maxWidth = cl.getFlags() == 2048 ? cl.getAvailableWidth() : n;
		// A non-empty font forces the column count to the section depth; zero means no forced
		// count.
		this.fixedColumns = ((DocumentDefaults2) gp.style).font.isAutoOrNonPositive() ? 0 : ((DocumentDefaults2) gp.style).depth;
		// lastSegment accumulates totals across all segments during balance(), so it must start at
		// zero.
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
		// Non-fixed widths add up in q. The maxWidth shares of fixed segments add up in k, capped
		// at 5000.
		for (GridSizing b2 : list) {
			if (!b2.isFixed()) {
				q += b2.width;
				continue;
			}
			// This is the total needed so that each fixed segment gets its height at its share.
			// For example, height 300 at share 2500 needs 600.
			int k2 = b2.height * 5000;
			int k3 = b2.maxWidth;
			h2 = Math.max(h2, MathUtil.ceilDivInt(k2, k3));
			// Once the cap is reached, every later fixed segment keeps a share of 1, and that
			// share is not added to k.
			if (5000 <= k) {
				b2.maxWidth = 1;
				continue;
			}
			k3 = b2.maxWidth;
			int k4 = k3 + k;
			// Trims the share so the sum lands exactly on 5000. For example, k=4000 and share 1500
			// becomes 1000, and k becomes 5000.
			if (5000 < k4) {
				k3 = b2.maxWidth = 5000 - k;
				k += k3;
				continue;
			}
			k = k4;
		}
		GridSizing h3 = ba.lastSegment;
		h3.maxWidth = k;
		if (h3.isFixed()) {
			int k2;
			int k3;
			if (!(ba.fixedColumns != 0)) {
				k = Math.min(h2, ba.maxWidth);
				k3 = ba.lastSegment.maxWidth;
				ba.totalWidth = k;
				// Spacing is the fixed shares' part of the total, rounded up. For example, total
				// 1000 at share 2500 gives 250.
				ba.spacing = MathUtil.ceilDivInt(k * k3, 5000);
				ba.targetWidth = ba.totalWidth;
				// When the free width cannot hold the flexible widths, the target shrinks by them.
				// Otherwise the shares are scaled against the full 5000.
				if (ba.availableWidth() < q) {
					ba.targetWidth -= q;
				} else if (q > 0) {
					ba.lastSegment.maxWidth = 5000;
				}
			} else {
				k2 = ba.fixedColumns;
				k = k2;
				k3 = ba.lastSegment.maxWidth;
				ba.totalWidth = k;
				ba.spacing = MathUtil.ceilDivInt(k * k3, 5000);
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
		for (int k2 = 0; k2 < ba.segments.length; k2++) {
			GridSizing b2 = ba.segments[k2];
			Spacing cw = ba.rows.get(k2).node;
			cw.setGap(b2.contentHeight);
			cw.setEnd(b2.maxWidth);
			GridSizing h4 = ba.lastSegment;
			h4.width += b2.width;
			h4.contentHeight += b2.contentHeight;
			if (cw.hasEnd()) {
				// Proportional width is target*end/shareSum, rounded up. The flag records the
				// rounding direction for the later adjustment.
				k = MathUtil.ceilDivInt(ba.targetWidth * cw.end, ba.lastSegment.maxWidth);
				flags[k2] = MathUtil.roundingDirection(ba.targetWidth * cw.end, ba.lastSegment.maxWidth);
				// If the share is not larger than the column's own width, the width wins, the
				// column is excluded from rounding fixes and overflow is set.
				boolean sufficient = k > b2.width;
				if (!sufficient) {
					k = b2.width;
				}
				cw.setStart(k);
				if (!sufficient) {
					flags[k2] = 0;
					ba.overflow = true;
				}
			} else {
				if (b2.hasWidth()) {
					k = b2.getMinWidth();
					cw.setStart(k);
					h4 = ba.lastSegment;
					int i2 = h4.fixedWidth;
					h4.fixedWidth = b2.getMinWidth() + i2;
					ba.fixedExtra += b2.width;
				} else {
					k = ba.lastSegment.isFixed() ? b2.width : b2.height;
					cw.setStart(k);
					ba.fixedTotal += b2.height;
					ba.pendingWidth += b2.width;
				}
			}
			sum += cw.start;
		}
		k = ba.pendingWidth;
		int k2 = ba.fixedExtra;
		// The rounding remainder is spread only when every column is proportional and none
		// overflowed.
		if (k + k2 == 0 && !ba.overflow) {
			k2 = sum - ba.targetWidth;
			TableLayout.adjustColumnWidths(ba.rows, flags, k2);
		}
		boolean fixed = ba.lastSegment.isFixed();
		if (!fixed) {
			k = ba.fixedColumns;
			if (k == 0) {
				k = Math.min(sum, ba.maxWidth);
			} else {
				k = ba.fixedColumns;
			}
			ba.totalWidth = k;
		}
		// If the total does not exceed the summed widths, every column simply gets its own width.
		if (ba.totalWidth <= ba.lastSegment.width) {
			for (k = 0; k < ba.segments.length; k++) {
				GridSizing b2 = ba.segments[k];
				Spacing cw = ba.rows.get(k).node;
				cw.setStart(b2.width);
			}
			if (!ba.compatMode && ba.totalWidth <= ba.maxWidth && ba.maxWidth < ba.lastSegment.width) {
				int i2 = 0;
				while (i2 < ba.rows.size()) {
					CellMatcher rl = ba.rows.get(i2);
					Spacing cw = rl.node;
					k = cw.gap;
					// Each gap shrinks by 6. A gap below 6 is zeroed and the total reduced before
					// the throw, so totals stay consistent.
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
					i2++;
				}
				int b4 = ba.lastSegment.width;
				int a = ba.lastSegment.contentHeight;
				TableLayout.distributeWidthSimple(ba.rows, b4 - a, a, ba.maxWidth, true);
				return;
			}
		} else {
			// Tries strategies in order, from most to least room in availableWidth(). The last one
			// just gives flexible columns their widths.
			if (!(ba.pendingWidth + ba.fixedExtra == 0)) {
				if (ba.fixedTotal + ba.lastSegment.fixedWidth < ba.availableWidth()) {
					int[] b2 = ba.collectSpanFlags(true);
					if (ba.fixedTotal > 0) {
						int[] fixedFlags = ba.collectFixedFlags();
						k = ba.availableWidth() - ba.lastSegment.fixedWidth;
						TableLayout.applyColumnWidths(ba.rows, k, ba.fixedTotal, fixedFlags);
					} else {
						int c = ba.availableWidth();
						TableLayout.applyColumnWidths(ba.rows, c, ba.lastSegment.fixedWidth, b2);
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
						GridSizing b3 = ba.segments[k2];
						boolean undecided = (!b3.hasWidth() && !b3.isFixed());
						if (undecided) {
							cw.setStart(b3.width);
							cw.setGap(b3.width);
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
						GridSizing b3 = ba.segments[h2];
						if (!b3.isFixed()) {
							cw.setStart(b3.width);
						}
					}
				}
			}
			// Columns whose start went past their width count as growable. The excess over
			// totalWidth goes to distributeExtra with the last row index.
			if (ba.overflow) {
				k2 = 0;
				int distribute2 = 0;
				for (int k3 = 0; k3 < ba.rows.size(); k3++) {
					CellMatcher rl = ba.rows.get(k3);
					GridSizing b2 = ba.segments[k3];
					int k2m = rl.node.start;
					k2 += k2m;
					boolean condition2 = (b2.hasWidth() && !b2.isFixed()) || rl.node.start <= b2.width;
					rl.node.setGap(b2.width);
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
	 * Flag 0 marks non-fixed columns with a width, which are pinned to their minimum. shouldFreeze
	 * also sets their gap to that minimum instead of their width.
	 */
	public final int[] collectSpanFlags(boolean shouldFreeze) {
		int i = rows.size();
		int[] b = new int[i];
		for (int j = 0; j < rows.size(); j++) {
			CellMatcher rl = rows.get(j);
			Spacing cw = rl.node;
			GridSizing b2 = segments[j];
			boolean w2 = b2.isFixed();
			if (!w2 && b2.hasWidth()) {
				cw.setStart(b2.getMinWidth());
				i = b2.width;
				if (shouldFreeze) {
					i = b2.getMinWidth();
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
	 * Columns with an end value take their current start as their gap.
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
	 * Undecided columns (no width, not fixed) start at their height and get flag 0; all others get
	 * 1.
	 */
	public final int[] collectFixedFlags() {
		int[] b = new int[rows.size()];
		for (int j = 0; j < rows.size(); j++) {
			CellMatcher rl = rows.get(j);
			Spacing cw = rl.node;
			GridSizing b2 = segments[j];
			boolean undecided = (!b2.hasWidth() && !b2.isFixed());
			if (undecided) {
				cw.setStart(b2.height);
				cw.setGap(b2.width);
				b[j] = 0;
			} else {
				b[j] = 1;
			}
		}
		return b;
	}

	/**
	 * Can be negative if spacing exceeds the total.
	 */
	public final int availableWidth() {
		return totalWidth - spacing;
	}
	
}
