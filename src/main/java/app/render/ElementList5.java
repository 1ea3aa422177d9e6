/*
 * ArrayList whose get and getElement cast each stored item to TextCursor2, so an item of another
 * type throws ClassCastException when read.
 */
package app.render;

import java.util.ArrayList;

public final class ElementList5 extends ArrayList {
	public final TextCursor2 getElement(int i) {
		return (TextCursor2) super.get(i);
	}

	@Override
	public final Object get(int i) {
		return (TextCursor2) super.get(i);
	}
}
