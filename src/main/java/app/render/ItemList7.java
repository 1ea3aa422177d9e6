/*
 * Collects the Node2 matches that a LayoutCursor reports over part 1 of the given field into
 * items, in cursor order. Iteration goes over that list.
 */
package app.render;

import doc.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;

public final class ItemList7 implements Iterable {

	public ArrayList items = new ArrayList();

	@Override
	public final Iterator iterator() {
		return this.items.iterator();
	}

	public ItemList7(FieldBase field) {
		super();

		ElementRange characterRange = field.getPart(1);
		LayoutCursor cs = new LayoutCursor(characterRange);
		while (cs.hasNext()) {
			Node2 shape = cs.currentMatch();
			Strings.addTo(this.items , shape);
		}

	}
}
