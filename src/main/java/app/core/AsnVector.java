/*
 * Wraps a Vector of items and hands each back by position, cast to StreamOpener, along with the
 * item count.
 */
package app.core;

import java.util.Vector;

public final class AsnVector {

	public final Vector items;

	public final int size() {

		return this.items.size();
	}

	public final StreamOpener get(int index) {

		return (StreamOpener) this.items.elementAt(index);
	}

	public AsnVector() {

		super();

		this.items = new Vector();
	}
}
