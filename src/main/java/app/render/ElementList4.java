/*
 * Finds a dimension entry by name across the context holders, scanning holders in list order and
 * each holder's table front to back; the first match wins, else null.
 */
package app.render;

import java.util.ArrayList;
import app.core.MessageFormatter;

public final class ElementList4 extends ArrayList<ContextHolder4> {

	public final Dimensions findByName(String name) {
		for (int i = 0; i < size(); i++) {
			Dimensions found = null;

			for (Dimensions other : get(i).table) {
				if (MessageFormatter.matchesName(other.name, name)) {
					found = other;
					break;
				}
			}

			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
