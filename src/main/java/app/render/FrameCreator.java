/*
 * A non-breakable node of kind 3 that lazily creates a single TextFrameNode in yg.bottomEdge the
 * first time it is searched forward. layoutChildren detaches that node and clears the slot, so the
 * next forward search builds a new one.
 */
package app.render;

public final class FrameCreator extends BreakableNode {

	@Override
	public final void layoutChildren(Node4 yg) {
		PositionedNode nd = yg.bottomEdge;
		if (nd != null) {
			nd.setOwner(null);
		}
		
		yg.bottomEdge = null;
	}

	@Override
	public final PositionedNode findChild(Node4 yg, boolean forward) {
		// A backward search never creates the node and returns null when none exists yet.
		if (yg.bottomEdge == null && forward) {
			TextFrameNode dc1 = new TextFrameNode();
			PositionedNode nd = yg.bottomEdge;
			if (nd != null) {
				nd.setOwner(null);
			}
			
			dc1.setParent2(yg);
			yg.bottomEdge = dc1;
			PositionedNode[] bounds = this.findBoundaryChildren(yg);
			this.insertNode(bounds[0], bounds[1], yg.bottomEdge, false);
		}

		return yg.bottomEdge;
	}

	public FrameCreator(FrameContext xf) {
		super(xf);
	}
	@Override
	public final boolean allowsBreak() {
		return false;
	}
	@Override
	public final int getElementKind() {
		return 3;
	}

}
