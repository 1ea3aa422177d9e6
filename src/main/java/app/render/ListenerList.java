/*
 * Keeps an optional list of Handler2 listeners and passes a node and a state to each one's insert.
 * It does nothing while the list is null.
 */
package app.render;

import java.util.ArrayList;

public final class ListenerList {
	public ArrayList listeners;
	public final void notifyListeners(StyleNode3 node, int state) {
		if (hasNoListeners()) {
			return;
		}
		var iter = this.listeners.iterator();
		while (iter.hasNext()) {
			Handler2 handler = (Handler2) iter.next();
			handler.insert(node, state);
		}
	}

	public final boolean hasNoListeners() {
		return (this.listeners == null);
	}

}
