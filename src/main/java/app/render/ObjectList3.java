/*
 * Raw list of ParseState2 items offering a count, iteration and a last-item accessor.
 */
package app.render;

import app.util.Helpers;
import java.util.ArrayList;
import java.util.Iterator;

public final class ObjectList3 implements Iterable {

	public ArrayList items = new ArrayList();

	/**
	 * Returns null when the list is empty; otherwise passes -1 to Helpers.getFromStart and casts
	 * the result.
	 */
	public final ParseState2 last() {

		if (this.items.size() > 0) {
			return (ParseState2) Helpers.getFromStart(this.items, -1);
		}

		return null;
	}

	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Iterator iterator() {
		return this.items.iterator();
	}
}
