/*
 * Walks between story parts and their layout neighbours, finding earlier parts with a given edge
 * and the first and last children through the first and last paragraphs.
 */
package app.render;

public class StoryNavigator extends StoryBase {
	/**
	 * Direction 2 searches earlier siblings for a top edge; direction 3 follows findPrevEdge for a
	 * bottom edge. Returns null when the walk ends without a match.
	 */
	public static Node4 findStoryPart(Node4 startPart, int direction) {
		switch (direction) {
			case 2 :
				for (Node4 part = (Node4) startPart.prevSibling; part != null; part = (Node4) part.prevSibling)
					if (part.topEdge != null) return part;
				break;
			case 3 :
				for (Node4 part = startPart.findPrevEdge(); part != null; part = part.findPrevEdge())
					if (part.bottomEdge != null) return part;
				break;
			default :
				throw new IllegalStateException("Unexpected story type.");
		}
		return null;
	}

	@Override
	public final ParentNode2 getAdapter(LayoutNode part) {
		ParentNode2 nextChain;
		// Only parts whose flags are 8 or 32 are accepted.
		switch (part.getFlags()) {
			case 8 :
			case 32 :
				break;
			default :
				throw new IllegalStateException("Unexpected part type.");
		}
		part.getParent2();
		LayoutNode next = part.prevSibling;
		// A previous sibling supplies the answer; for the first part the child of the local result
		// under the ancestor at level 2 is used.
		if (next != null) nextChain = next.getParent2();
		else {
			Node4 host = (Node4) getStyle2().findAncestor(2);
			PositionedNode flowPart = ((BreakableNode) getLocalResult()).findChild(host, true);
			LayoutNode5 node = flowPart.getOwner();
			flowPart.getParent2();
			nextChain = flowPart;
		}
		return nextChain;
	}

	/**
	 * The first span of the story part: the first span of its first paragraph, or null while it
	 * holds none.
	 */
	public final Span3 getFirstSpan() {
		return this.firstChild instanceof FloaterTextNode ? ((FloaterTextNode) this.firstChild).firstChild : null;
	}

	public static Span3 getStoryOwner(LayoutNode part) {
		part.isAttached2();
		part.getLocalResult();
		StoryNavigator in = (StoryNavigator) part.getOwner().findContainer();
		return in.getStyle2();
	}

	@Override
	public final void setChild(LayoutNode5 child) {
		super.setChild(child);
		// The cached style depends on the children, so it is dropped whenever a child is set.
		cachedStyle = null;
	}

	@Override
	public final LayoutNode getFirstChild() {
		return this.firstChild.getFirstChild();
	}

	@Override
	public final LayoutNode getLastChild() {
		return this.lastChild.getLastChild();
	}
}
