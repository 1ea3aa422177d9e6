/*
 * Collects untyped items in a list and wraps them in a CharRun on demand.
 */
package app.render;

import java.util.ArrayList;

public final class NodeBuffer {

	public ArrayList items = new ArrayList();

	public NodeBuffer() {
	}

	public final CharRun copyItems() {
		return new CharRun(this.items);
	}

}
