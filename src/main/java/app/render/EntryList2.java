/*
 * Wraps a growable list of DocumentContainer entries so that for-each loops walk them in list
 * order.
 */
package app.render;

import java.util.ArrayList;
import java.util.Iterator;

public final class EntryList2 implements Iterable<DocumentContainer> {
	public ArrayList<DocumentContainer> elements;

	public EntryList2() {
		this.elements = new ArrayList<>();
	}

	@Override
	public final Iterator<DocumentContainer> iterator() {
		return this.elements.iterator();
	}
}
