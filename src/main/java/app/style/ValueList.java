/*
 * Property value holding a non-null list that is compared element by element, in order.
 */
package app.style;

import java.util.Iterator;
import java.util.List;

public class ValueList implements PropertyValue {
	public List items;

	public ValueList(List items) {
        if (items == null) {
            // Throwing null raises a NullPointerException, so a null list is rejected before any
            // field is set.
            throw null;
        }
        this.items = items;
	}

	/**
	 * Lists of different sizes never match, so [a, b] against [a] fails at once; otherwise each
	 * element here is cast to Copyable and checked with equals against the element at the same
	 * position.
	 */
	@Override
	public final boolean sameAs(PropertyValue n) {
		if (n instanceof ValueList) {
			ValueList list = (ValueList) n;
			if (items.size() == list.items.size()) {
				Iterator a = items.iterator();
				Iterator b = list.items.iterator();
				while (a.hasNext()) {
                    if (((Copyable)a.next()).equals(b.next())) {
                        continue;
                    }
                    return false;
				}
				return true;
			}
		}
		return false;
	}
}
