/*
 * Returns the nodes that follow the cursor in the list collectFor(2, ...) builds from the node
 * findFirst returns, or an empty list when there is no such node or the cursor is absent from it.
 */
package app.render;

import doc.util.Strings;
import java.util.ArrayList;

// Returns all nodes after the current one.
public final class FollowingSiblings extends FilterStrategy
{

	public FollowingSiblings(final ModelLookup parentStrategy, final boolean useDocumentOrder) {
		super(parentStrategy, useDocumentOrder);
	}

	@Override
	public final ArrayList collect(final PresentationPoint cursor) {
		final PresentationPoint firstChild = this.findFirst(cursor);
		if (firstChild == null)
			return new ArrayList();
		final ArrayList firstChildsNodes = this.collectFor(2, firstChild);
		if (!firstChildsNodes.contains(cursor))
			return new ArrayList();
		final int cursorIndex = firstChildsNodes.indexOf(cursor);
		// Start is cursorIndex + 1 and length is size - cursorIndex - 1: with 5 nodes and the
		// cursor at 1, nodes 2 to 4 come back.
		return Strings.subListOf(firstChildsNodes, cursorIndex + 1, firstChildsNodes.size() - cursorIndex - 1);
	}
}
