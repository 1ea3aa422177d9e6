/*
 * Lets the runs collection be walked with for-each; iterator() requires runs.values() to be a
 * SortedArrayMap.Values.
 */
package app.render;

import app.core.OrderedCollection;
import app.core.SortedArrayMap;
import java.util.Iterator;

public class RtfRunList implements Iterable<Attribute> {
	public OrderedCollection runs = new OrderedCollection(true);

	@Override
	public Iterator iterator() {
		return ((SortedArrayMap.Values) runs.values()).iterator();
	}
}
