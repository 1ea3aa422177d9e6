/*
 * Places spans into a tree of rows as they arrive, each new span going just before the one placed
 * previously. visitNode works on the shared cursor and lastNode fields. It finds or builds the row
 * whose depth matches the span's indent level, using row splits, moveToDepth and advanceStack. It
 * then links the span with insertNode and pushes break properties up the tree by span kind.
 * processTree walks rows backwards and calls onLayoutInvalid on ancestors whose path differs from
 * that of the following span's box.
 */
package app.render;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import app.util.Helpers;

public final class LayoutTreeBuilder {

	/**
	 * Row that receives the next span. visitNode sets it to the placed span's box, and processTree
	 * leaves it at the row where its walk stopped, or null.
	 */
	public FloaterTextNode cursor;
	/**
	 * The next span is linked directly before this one; when it is null, the span is linked with
	 * no next sibling.
	 */
	public Span3 lastNode;

	// Ancestors of the node, from just below the root down to the node itself.
	public static ArrayList collectPath(LayoutNode5 node) {
		ArrayList list = new ArrayList();
		while (node != null) {
			list.add(node);
			list.size();
			node = node.parent;
		}
		// Drops the ancestor that has no parent. For example, C under B under root A collects [C,
		// B, A] and returns [B, C]. A null node leaves the list empty, and this removal then
		// throws.
		list.remove(list.size() - 1);
		Collections.reverse(list);
		return list;
	}

	/**
	 * Returns the row from row.getPrimaryChild(), placed so that its depth, as counted by
	 * countFlexItems, equals targetDepth. With fromRight, row's rightChild instead of row is the
	 * reference node for the insertion.
	 */
	public static FloaterTextNode moveToDepth(FloaterTextNode row, int targetDepth, boolean fromRight) {
		LayoutNode5 contextNode = row;
		FloaterTextNode copy = (FloaterTextNode) row.getPrimaryChild();
		int currentDepth = row.countFlexItems();
		LayoutNode5 insertPoint;
		if (targetDepth == currentDepth) {
			insertPoint = row.parent;
			if (fromRight) contextNode = contextNode.rightChild;
		} else if (targetDepth > currentDepth) {
			int diff = targetDepth - currentDepth;
			LayoutNode5 parentNode;
			if (fromRight) parentNode = row.rightChild;
			else parentNode = row;
			ContainerNode container = (ContainerNode) row.parent;
			RowLayoutBox rowLayout = null;
			// Each missing level adds a TableLayoutBox holding a FlowBoxNode holding a
			// RowLayoutBox. Only the first chain goes into row's parent at the reference node;
			// deeper chains go into the previous RowLayoutBox. Going from depth 1 to 3 builds two
			// chains, and the row lands in the second RowLayoutBox.
			while (diff > 0) {
				TableLayoutBox tableWrapper = new TableLayoutBox();
				container.insertBetween(parentNode, null, tableWrapper);
				ContainerNode rowGroup = new FlowBoxNode();
				tableWrapper.insertBetween(null, null, rowGroup);
				rowLayout = new RowLayoutBox();
				rowGroup.insertBetween(null, null, rowLayout);
				diff--;
				parentNode = null;
				container = rowLayout;
			}
			rowLayout.insertBetween(null, null, copy);
			return copy;
		} else {
			// targetDepth < currentDepth
			int diff = currentDepth - targetDepth;
			ContainerNode[] containerRef = new ContainerNode[1];
			containerRef[0] = (ContainerNode) row.parent;
			// Each level climbed takes three advanceStack steps, the same number of containers the
			// deeper branch adds per level. containerRef carries the current container from one
			// call to the next.
			while (diff > 0) {
				contextNode = advanceStack(containerRef, contextNode, fromRight);
				contextNode = advanceStack(containerRef, contextNode, fromRight);
				contextNode = advanceStack(containerRef, contextNode, fromRight);
				diff--;
			}
			insertPoint = contextNode.parent;
			if (fromRight) contextNode = contextNode.rightChild;
		}
		insertPoint.insertBetween(contextNode, null, copy);
		return copy;
	}

	// Splits the current container when needed, then moves the reference one level up
	// and returns the container that was current before.
	public static LayoutNode5 advanceStack(ContainerNode[] t, LayoutNode5 u, boolean fromRight) {
		// setChild runs only when u has a left child and fromRight is false, or a right child and
		// fromRight is true. It receives u in the first case and u.rightChild in the second.
		if (u.leftChild != null && !fromRight || u.rightChild != null && fromRight) {
			t[0].setChild(fromRight ? u.rightChild : u);
		}
		ContainerNode current = t[0];
		// Because t[0] is shared with the caller, the next call works one level higher.
		t[0] = (ContainerNode) current.parent;
		return current;
	}

	/**
	 * setChild is called on source's parent for types A and B, its grandparent for C and its
	 * great-grandparent for D, each time with the node one level below, and only when the node
	 * being tested has a left child. Kind 21537 does nothing. Type A excludes the others, while B,
	 * C and D are tested independently, so one kind may trigger several.
	 */
	public static void fixupNeighbours(FloaterTextNode source, Span3 target) {
		target.getSpanKind();
		target.getBox();
		if ((target.getSpanKind() == 21537)) return;
		if (BiffVersionChecks.isTypeA(target.getSpanKind())) {
			LayoutNode5 parent = source.parent;
			if (source.leftChild == null) return;
			parent.setChild(source);
		} else {
			if (BiffVersionChecks.isTypeB(target.getSpanKind())) {
				LayoutNode5 parent = source.parent;
				if (source.leftChild != null) {
					parent.setChild(source);
				}
			}
			if (BiffVersionChecks.isTypeC(target.getSpanKind())) {
				LayoutNode5 parent = source.parent;
				if (parent.leftChild != null) {
					parent.parent.setChild(parent);
				}
			}
			if (BiffVersionChecks.isTypeD(target.getSpanKind())) {
				LayoutNode5 parent = source.parent.parent;
				if (parent.leftChild != null) {
					parent.parent.setChild(parent);
				}
			}
		}
	}

	/**
	 * Links node before next in the sibling chain. With no next, node has no siblings and an empty
	 * row takes it as both first and last child.
	 */
	public static void insertNode(FloaterTextNode row, Span3 next, Span3 node) {
		node.getBox();
		node.getParent2();
		node.nextSibling = next;
		// The node takes next's old predecessor, which splices it between that predecessor and
		// next.
		node.prevSibling = next == null ? null : (Span3) next.prevSibling;
		Span3 after = (Span3) node.nextSibling;
		if (after != null) {
			after.prevSibling = node;
		}
		Span3 before = (Span3) node.prevSibling;
		if (before != null) {
			before.nextSibling = node;
		}
		// These checks read the links set above, so they must come after them. The first child
		// moves to node when the row is empty or the old first child now points back to node; the
		// last child follows the same rule in the forward direction.
		if (row.firstChild == null || row.firstChild.prevSibling == node) {
			row.firstChild = node;
		}
		if (row.lastChild == null || (Span3) row.lastChild.nextSibling == node) {
			row.lastChild = node;
		}
		node.parent = row;
		row.getAdapter(node).addChild(node);
		node.getParent2();
		// NoBreakHyphen nodes skip the cached-layout reset, the neighbour relayout and the width
		// invalidation below.
		if ((node instanceof NoBreakHyphen)) {
			return;
		}
		ChartWriter.clearCachedLayout(node);
		// For kind 10754 or a special sprm kind, the sibling before the node's parent2 object gets
		// ensureLayout, when both exist.
		if ((10754 == node.getSpanKind() || SprmUtil.isSpecialSprm(node.getSpanKind())) && node.getParent2() != null && node.getParent2().prevSibling != null) {
			node.getParent2().prevSibling.ensureLayout();
		}
		row.invalidateWidths();
	}

	public final void processTree(FloaterTextNode box) {
		// The walk ends after the row before the starting cursor, or after the cursor itself when
		// it has none, so cursor must be non-null on entry.
		FloaterTextNode temp = this.cursor.getPreviousRow();
		if (temp == null) {
			temp = this.cursor;
		}
		while (true) {
			this.cursor = box;
			if (this.cursor == null) break;
			// Only rows whose last child has a following sibling are compared, against the
			// ancestor path of that sibling's box.
			Span3 last = (Span3) this.cursor.lastChild.nextSibling;
			if (last != null) {
				ArrayList path = collectPath(this.cursor);
				ArrayList path2 = collectPath(last.getBox());
				if (2 != path.size()) {
					path.size();
				}
				if (2 != path2.size()) {
					path2.size();
				}
				if (path.size() > path2.size()) {
					path2.size();
					path.size();
				}
				// The topmost compared level is invalidated on a mismatch unless the last child is
				// type A.
				if (path.get(0) != path2.get(0) && !BiffVersionChecks.isTypeA(this.cursor.lastChild.getSpanKind())) {
					LayoutNode5 nodeA = (LayoutNode5) path.get(0);
					path2.get(0);
					nodeA.onLayoutInvalid();
				}
				int index = 1;
				// Paths longer than five first compare the middle levels plainly. With both paths
				// of size 7, levels 1 and 2 are compared and index reaches 3.
				if (4 + 1 < path.size()) {
					while (index < path.size() - 4 && index < path2.size() - 1) {
						if (path.get(index) != path2.get(index)) {
							((LayoutNode5) path.get(index)).onLayoutInvalid();
						}
						++index;
					}
					if (index >= path2.size() - 1) {
						path.size();
						path2.size();
						this.cursor.lastChild.getSpanKind();
					}
				}
				// The next three levels are exempt for types D, C and B in turn. Continuing the
				// example, levels 3, 4 and 5 are checked and index reaches 6.
				if (2 < path.size() && index < path2.size() - 1) {
					path.size();
					if (path.get(index) != path2.get(index) && !BiffVersionChecks.isTypeD(this.cursor.lastChild.getSpanKind())) {
						((LayoutNode5) path.get(index)).onLayoutInvalid();
					}
					++index;
					if (path.get(index) != path2.get(index) && !BiffVersionChecks.isTypeC(this.cursor.lastChild.getSpanKind())) {
						((LayoutNode5) path.get(index)).onLayoutInvalid();
					}
					++index;
					if (path.get(index) != path2.get(index) && !BiffVersionChecks.isTypeB(this.cursor.lastChild.getSpanKind())) {
						((LayoutNode5) path.get(index)).onLayoutInvalid();
					}
					++index;
				}
				// The final level is exempt for type E. In the example, level 6 is this row
				// itself, the last entry of its path.
				if (path.get(index) != path2.get(index) && !BiffVersionChecks.isTypeE(this.cursor.lastChild.getSpanKind())) {
					LayoutNode5 nodeA = (LayoutNode5) path.get(index);
					path2.get(index);
					path.size();
					path2.size();
					path.get(index);
					path2.get(index);
					nodeA.onLayoutInvalid();
				}
			}
			if (this.cursor == temp) break;
			box = this.cursor.getPreviousRow();
		}
	}

	/**
	 * Places span before lastNode, then records it as lastNode and its box as the new cursor.
	 */
	public final void visitNode(Span3 span) {
		if (span.isNoWrap())
			span.hasBoxInfo();
		// A visible kind 21537 span copies these into a copy of the cursor row's style: its
		// paragraph margins, the flag bits 65536, 8 and 4, the stroke dashes, coords and points,
		// and lengthT.
		if (span.getSpanKind() == 21537 && span.style.isVisible()) {
			BreakElement breakNode = (BreakElement) span;
			FloaterTextNode box = this.cursor;
			breakNode.getSpanKind();
			boolean rowFormat = breakNode.getProperties().flagBool;
			// Taken together, the two tests apply the style when the properties flag is set and
			// the span is inline, or when the flag is clear and paraProps is unlocked.
			if (rowFormat || !breakNode.paraProps.isLocked()) {
				if (!rowFormat || breakNode.isInline()) {
					StyleRecord record = breakNode.paraProps;
					StyleRecord copy = StyleRecord.copyOf((StyleRecord) box.style);
					int margin = record.leftMargin;
					copy.checkNotCached();
					copy.leftMargin = margin;
					margin = record.bottomMargin;
					copy.checkNotCached();
					copy.bottomMargin = margin;
					margin = record.innerMargin;
					copy.checkNotCached();
					copy.innerMargin = margin;
					margin = record.topMargin;
					copy.checkNotCached();
					copy.topMargin = margin;
					boolean extended = record.isExtended();
					copy.checkNotCached();
					copy.setFlag(extended, 65536);
					boolean writable = ((record.flags & 8) != 0);
					copy.checkNotCached();
					copy.setFlag(writable, 8);
					writable = (record.flags & 4) != 0;
					copy.checkNotCached();
					copy.setFlag(writable, 4);
					IndexedPath strokeDash = copy.getStrokeStyle();
					int[] dashes = record.getStrokeStyle().getDashes();
					strokeDash.checkNotCached();
					strokeDash.dashes = dashes;
					strokeDash = copy.getStrokeStyle();
					dashes = record.getStrokeStyle().getCoords();
					strokeDash.checkNotCached();
					strokeDash.coords = dashes;
					strokeDash = copy.getStrokeStyle();
					dashes = record.getStrokeStyle().getPoints();
					strokeDash.checkNotCached();
					strokeDash.points = dashes;
					int t = record.lengthT;
					copy.checkNotCached();
					copy.lengthT = t;
					StyleRecord interned = StyleRecord.intern(copy);
					// The interned copy replaces the row style only when it differs, so
					// onStyleChanged fires only on a change; widths are invalidated either way.
					if (box.style != interned) {
						box.style = interned;
						box.onStyleChanged();
					}
					box.invalidateWidths();
				}
			}
		}
		// No-wrap spans stand detached, with no row: they are not inserted, and lastNode and the cursor stay.
		if (span.isNoWrap()) {
			return;
		}
		// Spans that already have box info skip placement but still become lastNode, and the
		// cursor moves to their box.
		if (!span.hasBoxInfo()) {
			FloaterTextNode box = this.cursor;
			Span3 previous = this.lastNode;
			// Each continue retries placement with another box, and only the two break statements
			// end the search.
			while (true) {
				if (previous != null) {
					if (span.isInline()) {
						// An inline span whose indent level differs from previous has its style
						// interned with strike cleared.
						if (previous.getIndentLevel() != span.getIndentLevel()) {
							CharacterProperties tabFormat = CharacterProperties.copy(span.style);
							tabFormat.setStrike(false);
							span.setStyle(CharacterProperties.intern(tabFormat));
							span.isInline();
						}
					}
					// A span that is neither inline nor type F is linked only when box is empty or
					// its last child is the span before previous, held in nextSibling. Otherwise
					// box is changed and placement retried.
					if (!span.isInline() && !BiffVersionChecks.isTypeF(span.getSpanKind())) {
						Span3 tail = box.lastChild;
						if (tail != null) {
							Span3 nextSibling = (Span3) previous.prevSibling;
							if (tail != nextSibling) {
								// When that span and the one after it both belong to box, box is
								// split after it. A new row from getPrimaryChild goes after box,
								// the layout objects and spans that follow are reparented to it,
								// and the links between the two halves are cut.
								if (nextSibling != null && nextSibling.getBox() == box) {
									nextSibling.getBox();
									nextSibling.getParent2();
									Span3 previousSibling = (Span3) nextSibling.nextSibling;
									if (previousSibling != null && box == previousSibling.getBox()) {
										if ((Span3) ((LayoutBox2) nextSibling.getParent2()).firstChild != nextSibling) {
											nextSibling.getParent2();
											nextSibling.clearCachedLayout();
											nextSibling.setParentRef(null);
										}
										FloaterTextNode newSibling = (FloaterTextNode) box.getPrimaryChild();
										box.parent.insertBetween(box, null, newSibling);
										((Span3) nextSibling.nextSibling).getParent2();
										box.endMarker = (LayoutBox2) nextSibling.getParent2();
										ArrayList items = box.collectChildren((LayoutBox2) ((Span3) nextSibling.nextSibling).getParent2());
										Iterator iterator = items.iterator();
										while (iterator.hasNext()) {
											LayoutNode item = (LayoutNode) iterator.next();
											item.setParent(newSibling);
										}
										newSibling.startMarker = (LayoutBox2) items.get(0);
										newSibling.endMarker = (LayoutBox2) Helpers.getFromEnd(items, 1);
										((LayoutBox2) nextSibling.getParent2()).nextSibling = null;
										((LayoutBox2) ((Span3) nextSibling.nextSibling).getParent2()).prevSibling = null;
										box.lastChild = nextSibling;
										items = box.collectChildren((Span3) nextSibling.nextSibling);
										iterator = items.iterator();
										while (iterator.hasNext()) {
											LayoutNode item = (LayoutNode) iterator.next();
											item.setParent(newSibling);
										}
										newSibling.firstChild = (Span3) items.get(0);
										newSibling.lastChild = (Span3) Helpers.getFromEnd(items, 1);
									}
									// Once box holds that span, a matching depth retries at once;
									// otherwise moveToDepth below reaches the span's indent level.
									if (box.countFlexItems() == span.getIndentLevel()) {
										continue;
									}
								} else {
									if (nextSibling != null) {
										nextSibling.getBox();
									}
									if (nextSibling == null) {
										box = moveToDepth(box, span.getIndentLevel(), true);
										continue;
									}
									// A type F predecessor at the same indent level supplies its
									// box directly. Any other predecessor's box becomes the
									// starting point for moveToDepth.
									if (BiffVersionChecks.isTypeF(nextSibling.getSpanKind())) {
										if (nextSibling.getIndentLevel() == span.getIndentLevel()) {
											nextSibling.getBox();
										}
										if (nextSibling.getIndentLevel() == span.getIndentLevel()) {
											box = nextSibling.getBox();
											continue;
										}
									} else {
										nextSibling.getSpanKind();
									}
									box = nextSibling.getBox();
								}
								box = moveToDepth(box, span.getIndentLevel(), false);
								continue;
							}
						}
						box.countFlexItems();
						// fixupNeighbours then runs for the span and, if the span is breakable,
						// also for a non-F span now before it.
						insertNode(box, previous, span);
						fixupNeighbours(box, span);
						if (span.isBreakable()) {
							Span3 nextSibling = (Span3) span.prevSibling;
							if (nextSibling != null && !BiffVersionChecks.isTypeF(nextSibling.getSpanKind())) {
								fixupNeighbours(((Span3) span.prevSibling).getBox(), (Span3) span.prevSibling);
							}
						}
						span.getSpanKind();
						// Break kinds push their properties up the tree. Type E styles the span's
						// box, and type A with a page-layout result styles the enclosing
						// container. B without C styles the parent, C the grandparent, and D the
						// great-grandparent table, which also takes originX from the document's
						// table defaults.
						if (BiffVersionChecks.isTypeE(span.getSpanKind())) {
							span.getBox().setStyle(((BreakElement) span).paraProps);
						}
						if (BiffVersionChecks.isTypeA(span.getSpanKind())) {
							if (span.getLocalResult().isPageLayout()) {
								span.getBox().findContainer().setStyle((LayoutParams) ((BreakElement) span).tableProps);
							}
						} else {
							if (BiffVersionChecks.isTypeB(span.getSpanKind()) && !BiffVersionChecks.isTypeC(span.getSpanKind())) {
								span.getBox().parent.setStyle(((BreakElement) span).getTableProperties());
							}
							if (BiffVersionChecks.isTypeC(span.getSpanKind())) {
								span.getBox().parent.parent.setStyle((RenderProperties) ((BreakElement) span).tableProps);
							}
							if (BiffVersionChecks.isTypeD(span.getSpanKind())) {
								BreakElement breakNode = (BreakElement) span;
								TableLayoutBox tableNode = (TableLayoutBox) span.getBox().parent.parent.parent;
								tableNode.setStyle((DocumentDefaults2) breakNode.sectionProps);
								tableNode.originX = breakNode.breakSource.getDocument().getSettings().getDefaults().getTableDefaults().getOriginX();
							}
						}
						break;
					}
					// Inline and type F spans adopt the box's depth as their indent level instead
					// of moving the box.
					int level = box.countFlexItems();
					if (level != span.getIndentLevel()) {
						span.setIndentLevel(level);
					}
				}
				insertNode(box, previous, span);
				break;
			}
		}
		// The next span will be linked before this one, starting from this one's box.
		this.lastNode = span;
		this.cursor = span.getBox();
	}

	/**
	 * span may be null, in which case the first span visited is linked with no next sibling.
	 */
	public LayoutTreeBuilder(FloaterTextNode box, Span3 span) {
		this.cursor = box;
		this.lastNode = span;
	}
}
