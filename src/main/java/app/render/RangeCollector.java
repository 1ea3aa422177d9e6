package app.render;

import java.util.ArrayList;

// Returns all nodes before the current one among its parent's children, the mirror of
// FollowingSiblings.
public final class RangeCollector extends FilterStrategy
{

	public RangeCollector(final ModelLookup parentStrategy, final boolean useDocumentOrder) {
		super(parentStrategy, useDocumentOrder);
	}

	@Override
	public final ArrayList collect(final PresentationPoint cursor) {
		final PresentationPoint parent = this.findFirst(cursor);
		if (parent == null)
			return new ArrayList();
		final ArrayList siblings = this.collectFor(2, parent);
		if (!siblings.contains(cursor))
			return new ArrayList();
		return new ArrayList(siblings.subList(0, siblings.indexOf(cursor)));
	}
}
