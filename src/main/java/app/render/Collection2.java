/*
 * Thin Iterable over a raw ArrayList that is exposed through items; the capacity constructor only
 * presizes the list.
 */
package app.render;

import java.util.ArrayList;
import java.util.Iterator;

public class Collection2 implements Iterable {
	public ArrayList items;

	public Collection2() {
		this.items = new ArrayList();
	}

	public Collection2(final int capacity) {
		this.items = new ArrayList(capacity);
	}

	@Override
	public Iterator iterator() {
		return this.items.iterator();
	}
}
