/*
 * Collects the items for a point through the inherited collectFor with 0, then sorts them against
 * that same point.
 */
package app.render;

import doc.util.Strings;
import java.util.ArrayList;

public final class ListCollector extends FilterStrategy {
	@Override
	public final ArrayList collect(PresentationPoint point) {
		ArrayList items = this.collectFor(0, point);
		Strings.sortItems(items, point);
		return items;
	}

	public ListCollector(ModelLookup lookup, boolean flag) {
		super(lookup, flag);
	}
}
