/*
 * Static layout helpers over rows of Node4 siblings that are linked by nextSibling and grouped by
 * a shared rowHead. They decide whether a node needs layout, measure a row's widest child, fit a
 * row's children line by line and size a part by its flag.
 */
package app.render;

public final class LayoutUtil {

	public Node4 node;

	/**
	 * True when the top edge has content and either this node is empty or the story owner of the
	 * top edge's first child has a level-2 ancestor other than this node.
	 */
	public static boolean needsLayout(Node4 layoutNode) {
		ParentNode2 topFrame = layoutNode.topEdge;
		if (topFrame == null || topFrame.isEmpty())
			return false;
		if (layoutNode.isEmpty())
			return true;

		Span3 topFrameRange = StoryNavigator.getStoryOwner(topFrame.firstChild);
		if (topFrameRange.findAncestor(2) != layoutNode)
			return true;

		return false;
	}

	public static int maxChildWidth(Node4 row, boolean exact) {
		int maxWidth = 0;
		// Walks from the row head while siblings share it, so a row without a head gives 0.
		// Example: edges of 2 and 3 around a child of 10 count as 15.
		for (Node4 child = row.rowHead; child != null && child.rowHead == row.rowHead; child = (Node4)child.nextSibling) {
			int width = ChartWriter.computeWidth(child, exact);
			int beforeWidth = ChartWriter.computeWidth(child.topEdge, exact);
			int afterWidth = ChartWriter.computeWidth(child.bottomEdge, exact);
			
			maxWidth = Math.max(maxWidth, beforeWidth + width + afterWidth);
		}
		return maxWidth;
	}

	public static void layoutChildren(Node4 row, int availWidth) {
		/* Initialize the states. */
		for (Node4 child = row; child != null && child.rowHead == row; child = (Node4)child.nextSibling)
			child.markDirty(5);

		row.setRowOffset(availWidth);
		Node4 firstChild = row.findRowStart();

		firstChild.slotExtent = 1073741823;

		LineFitter layouter = new LineFitter();
		boolean hasMore = true;
		// A true result from tryFitLine restarts the pass from the first sibling, so the loop ends
		// only after a full pass in which every child fits and is invalidated.
		while (hasMore) {
			hasMore = false;
			for (Node4 child = row; child != null
					&& child.rowHead == row; child = (Node4)child.nextSibling) {
				if (layouter.tryFitLine(child, child.slotExtent)) {
					// Start over from the first child.
					hasMore = true;
					break;
				}
				child.invalidate();
			}
		}
	}

	public static int getPartSize(LayoutNode targetPart) {
		switch (targetPart.getFlags()) {
		case 8:
			return ((BlockLayoutNode) targetPart).cachedPrefWidth();
		case 32:
			return ChartWriter.getMaxHeight((AbstractBlock) targetPart, false);
		default:
			throw new IllegalStateException("Unexpected part type.");
		}
	}
}
