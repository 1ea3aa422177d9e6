/*
 * Finds the flow block that follows a given block in the frame layout, starting from the first
 * type-3 story when no block is given. The result is null when there is no next sibling, or when
 * the sibling's owning host is detached and is not root.
 */
package app.render;

public final class FrameLayoutHelper extends StoryNavigator {
	@Override
	public final LayoutNode5 getPrimaryChild() {
		return new FrameLayoutHelper();
	}

	public static AbstractBlock findFrameLayout(AbstractBlock frameWhereStoryExpected, Node4 root) {
		AbstractBlock dl = frameWhereStoryExpected;

		// Without a starting block, the first child of the type-3 story's bottom edge is used as
		// the start.
		if (dl == null) {
			Node4 namedParts = StoryNavigator.findStoryPart(root, 3);
			// When no type-3 story exists, the block is taken from the layout and returned as is,
			// without the next-sibling step below.
			if (namedParts == null) {
				// The first endnote story (slot 3 of the layout, where type-3 stories stand).
				StoryNavigator storyNavigator = (StoryNavigator) root.getContext().getFrameLayout().firstChild;
				if (storyNavigator == null) {
					return null;
				}

				// Layout type 32 yields its first child directly; type 4 is a table whose first
				// flow box supplies the block; any other type throws.
				int layoutType = storyNavigator.firstChild.getLayoutType();
				if (layoutType != 4) {
					if (layoutType != 32) {
						throw new IllegalStateException("Unexpected layout type.");
					}
					return (AbstractBlock) storyNavigator.firstChild.getFirstChild();
				}
				return (AbstractBlock) ((FlowBoxNode) ((TableLayoutBox) storyNavigator.firstChild).firstChild).firstChild3;
			}
			dl = (AbstractBlock) namedParts.bottomEdge.firstChild;
		}

		AbstractBlock nextFlow = dl.getNextSibling2();
		if (nextFlow == null) {
			return null;
		}

		ChannelHandler nextHost = StoryNavigator.getStoryOwner(nextFlow).findAncestor(2);
		if (!nextHost.isAttached() && nextHost != root) {
			return null;
		}

		return nextFlow;
	}
}
