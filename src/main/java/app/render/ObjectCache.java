/*
 * Keeps one LayoutCursor2 per nodeIndex: it creates the cursor on first request and returns that
 * same cursor for every later node with an equal index.
 */
package app.render;

import app.core.IntHashMap2;

public final class ObjectCache {
	public IntHashMap2 cache = new IntHashMap2(0);

	public final LayoutCursor2 getOrCreate(StyleNode2 layoutState) {
		LayoutCursor2 cursor = (LayoutCursor2) this.cache.get(layoutState.nodeIndex);
		if (cursor == null) {
			cursor = new LayoutCursor2(layoutState);
			this.cache.addEntry(layoutState.nodeIndex, cursor, false);
		}
		return cursor;
	}
}
